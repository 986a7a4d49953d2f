/*
 * Short verdict of a quality check, each constant tied to a fixed integer code; OK sits at code 2,
 * between failure reasons.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum QualityCheckShortDescription {
    TOO_NOISY(0),
    TOO_SMALL_SPEECH_TOTAL_LENGTH(1),
    OK(2),
    TOO_SMALL_SPEECH_RELATIVE_LENGTH(3),
    MULTIPLE_SPEAKERS_DETECTED(4);

    private final int code;

    QualityCheckShortDescription(int code) {
        this.code = code;
    }

    /**
     * Matches on the code field rather than the ordinal, so fromCode(2) returns OK even if
     * constants are reordered; unknown codes throw IllegalArgumentException.
     */
    public static QualityCheckShortDescription fromCode(int code) {
        for (QualityCheckShortDescription value : values()) {
            if (value.code == code) {
                return value;
            }
        }

        throw new IllegalArgumentException("Invalid quality check description code: " + code);
    }

    public int getCode() {
        return code;
    }
}
