/*
 * Immutable set of metrics computed for one audio clip by a quality check: signal-to-noise ratio
 * in dB, speech length in milliseconds, relative speech length and a multiple-speakers score. It
 * also carries the short verdict chosen for the clip. equals and hashCode both cover all five
 * fields, so results with identical metrics act as the same key in hash-based collections.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class QualityCheckEngineResult {
    private final float snrDb;
    private final float speechLengthMs;
    private final float speechRelativeLength;
    private final float multipleSpeakersDetectorScore;
    private final QualityCheckShortDescription qualityCheckShortDescription;

    /**
     * Package-private, so only code in this package can build a result; no value is range-checked.
     */
    QualityCheckEngineResult(
            float snrDb,
            float speechLengthMs,
            float speechRelativeLength,
            float multipleSpeakersDetectorScore,
            QualityCheckShortDescription qualityCheck) {
        this.snrDb = snrDb;
        this.speechLengthMs = speechLengthMs;
        this.speechRelativeLength = speechRelativeLength;
        this.multipleSpeakersDetectorScore = multipleSpeakersDetectorScore;
        this.qualityCheckShortDescription = qualityCheck;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        QualityCheckEngineResult results = (QualityCheckEngineResult) obj;

        // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ. The
        // boxed floats hashed below follow the same rule, so equals and hashCode agree.
        // Objects.equals accepts a null description on either side.
        return Float.valueOf(snrDb).equals(results.snrDb)
            && Float.valueOf(speechLengthMs).equals(results.speechLengthMs)
            && Float.valueOf(speechRelativeLength).equals(results.speechRelativeLength)
            && Float.valueOf(multipleSpeakersDetectorScore).equals(results.multipleSpeakersDetectorScore)
            && Objects.equals(qualityCheckShortDescription, results.qualityCheckShortDescription);
    }

    public float getMultipleSpeakersDetectorScore() {
        return multipleSpeakersDetectorScore;
    }

    public QualityCheckShortDescription getQualityCheckShortDescription() {
        return qualityCheckShortDescription;
    }

    public float getSnrDb() {
        return snrDb;
    }

    public float getSpeechLengthMs() {
        return speechLengthMs;
    }

    public float getSpeechRelativeLength() {
        return speechRelativeLength;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            snrDb,
            speechLengthMs,
            speechRelativeLength,
            multipleSpeakersDetectorScore,
            qualityCheckShortDescription);
    }

    @Override
    public String toString() {
        return QualityCheckEngineResult.class.getSimpleName() + "["
                + "snrDb=" + snrDb
                + ", speechLengthMs=" + speechLengthMs
                + ", speechRelativeLength=" + speechRelativeLength
                + ", multipleSpeakersDetectorScore=" + multipleSpeakersDetectorScore
                + ", qualityCheckShortDescription=" + qualityCheckShortDescription
                + "]";
    }
}
