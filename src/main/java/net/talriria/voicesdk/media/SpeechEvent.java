/*
 * Marks one audio interval as voice or non-voice. Equality and hashing use both the flag and the
 * interval, so events act as values.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import net.talriria.voicesdk.core.common.AudioInterval;

@Instrumented
public final class SpeechEvent {
    private final boolean isVoice;
    private final AudioInterval audioInterval;

    /**
     * Package-private constructor; the interval is stored as passed, null included.
     */
    SpeechEvent(boolean isVoice, AudioInterval audioInterval) {
        this.isVoice = isVoice;
        this.audioInterval = audioInterval;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SpeechEvent other = (SpeechEvent)obj;

        // The comparison is true only when the flags match. A null interval on this side throws
        // NullPointerException, while hashCode accepts it.
        return (Boolean.compare(other.isVoice, this.isVoice) == 0) &&
               this.audioInterval.equals(other.audioInterval);
    }

    public AudioInterval getAudioInterval() {
        return audioInterval;
    }

    public boolean getIsVoice() {
        return isVoice;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isVoice, audioInterval);
    }

    @Override
    public String toString() {
        return "SpeechEvent{" +
                "isVoice=" + isVoice +
                ", audioInterval=" + audioInterval +
                '}';
    }
}
