/*
 * Records three durations in milliseconds for a processed clip: total length, speech length and
 * background length. Equality and hashing cover all three, so equal measurements compare equal.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public final class SpeechInfo {

    private final float totalLengthMs;
    private final float speechLengthMs;
    private final float backgroundLengthMs;

    /**
     * Package-private; the three values are stored as given, with no check that they are
     * non-negative or add up.
     */
    SpeechInfo(float totalLengthMs, float speechLengthMs, float backgroundLengthMs) {
        this.totalLengthMs = totalLengthMs;
        this.speechLengthMs = speechLengthMs;
        this.backgroundLengthMs = backgroundLengthMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SpeechInfo other = (SpeechInfo)obj;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. The boxed
        // Float hashes at hashCode follow the same rule, so equal objects always hash alike.
        return (Float.compare(other.totalLengthMs, this.totalLengthMs) == 0) &&
               (Float.compare(other.speechLengthMs, this.speechLengthMs) == 0) &&
               (Float.compare(other.backgroundLengthMs, this.backgroundLengthMs) == 0);
    }

    public float getBackgroundLengthMs() {
        return backgroundLengthMs;
    }

    public float getSpeechLengthMs() {
        return speechLengthMs;
    }

    public float getTotalLengthMs() {
        return totalLengthMs;
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalLengthMs, speechLengthMs, backgroundLengthMs);
    }

    @Override
    public String toString() {
        return "SpeechInfo{" +
                "totalLengthMs=" + totalLengthMs +
                ", speechLengthMs=" + speechLengthMs +
                ", backgroundLengthMs=" + backgroundLengthMs +
                '}';
    }
}
