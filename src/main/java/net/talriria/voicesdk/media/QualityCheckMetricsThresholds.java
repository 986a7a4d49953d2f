/*
 * Mutable bundle of four limits for a quality check: minimum SNR in dB, minimum speech length in
 * milliseconds, minimum relative speech length and a maximum multiple-speakers score. A caller can
 * get one from QualityCheckEngine.getRecommendedThresholds, adjust single fields through the
 * setters, and pass it to checkQuality. There is no equals or hashCode override, so two instances
 * with the same values compare unequal.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class QualityCheckMetricsThresholds {
    private float minimumSnrDb;
    private float minimumSpeechLengthMs;
    private float minimumSpeechRelativeLength;
    private float maximumMultipleSpeakersDetectorScore;

    /**
     * Values are stored as given with no range or NaN check. The order runs three minimums, then
     * the maximum.
     */
    public QualityCheckMetricsThresholds(
            float minimumSnrDb,
            float minimumSpeechLengthMs,
            float minimumSpeechRelativeLength,
            float maximumMultipleSpeakersDetectorScore) {
        this.minimumSnrDb = minimumSnrDb;
        this.minimumSpeechLengthMs = minimumSpeechLengthMs;
        this.minimumSpeechRelativeLength = minimumSpeechRelativeLength;
        this.maximumMultipleSpeakersDetectorScore = maximumMultipleSpeakersDetectorScore;
    }

    public float getMaximumMultipleSpeakersDetectorScore() {
        return maximumMultipleSpeakersDetectorScore;
    }

    public float getMinimumSnrDb() {
        return minimumSnrDb;
    }

    public float getMinimumSpeechLengthMs() {
        return minimumSpeechLengthMs;
    }

    public float getMinimumSpeechRelativeLength() {
        return minimumSpeechRelativeLength;
    }

    public void setMaximumMultipleSpeakersDetectorScore(float maximumMultipleSpeakersDetectorScore) {
        this.maximumMultipleSpeakersDetectorScore = maximumMultipleSpeakersDetectorScore;
    }

    public void setMinimumSnrDb(float minimumSnrDb) {
        this.minimumSnrDb = minimumSnrDb;
    }

    public void setMinimumSpeechLengthMs(float minimumSpeechLengthMs) {
        this.minimumSpeechLengthMs = minimumSpeechLengthMs;
    }

    public void setMinimumSpeechRelativeLength(float minimumSpeechRelativeLength) {
        this.minimumSpeechRelativeLength = minimumSpeechRelativeLength;
    }

    /**
     * Prints the raw float values with no rounding, in constructor argument order.
     */
    @Override
    public String toString() {
        return QualityCheckMetricsThresholds.class.getSimpleName() + "["
                + "minimumSnrDb=" + minimumSnrDb
                + ", minimumSpeechLengthMs=" + minimumSpeechLengthMs
                + ", minimumSpeechRelativeLength=" + minimumSpeechRelativeLength
                + ", maximumMultipleSpeakersDetectorScore=" + maximumMultipleSpeakersDetectorScore
                + "]";
    }
}
