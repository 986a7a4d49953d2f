/*
 * Combines overall speech durations with the ordered list of voice and non-voice events. Equality
 * and hashing cover both parts.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.Objects;

@Instrumented
public final class SpeechSummary {
    private final SpeechInfo speechInfo;
    private final SpeechEvent[] speechEvents;

    SpeechSummary(SpeechInfo speechInfo, SpeechEvent[] speechEvents) {
        this.speechInfo = speechInfo;
        this.speechEvents = speechEvents;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SpeechSummary other = (SpeechSummary)obj;

        // Arrays.equals compares the events pairwise through SpeechEvent.equals, so the same
        // events in another order do not match. A null speechInfo on this side throws
        // NullPointerException.
        return this.speechInfo.equals(other.speechInfo) &&
               Arrays.equals(this.speechEvents, other.speechEvents);
    }

    /**
     * Returns the stored array itself, so writing into it changes this summary and its hash code.
     */
    public SpeechEvent[] getSpeechEvents() {
        return speechEvents;
    }

    public SpeechInfo getSpeechInfo() {
        return speechInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(speechInfo, Arrays.hashCode(speechEvents));
    }

    @Override
    public String toString() {
        // Prints only the event count, not the events; a null array throws NullPointerException
        // here.
        return "SpeechSummary{" +
                "speechInfo=" + speechInfo +
                ", speechEvents[] length=" + speechEvents.length +
                '}';
    }
}
