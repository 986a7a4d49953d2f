/*
 * Lists the use cases for which recommended quality thresholds can be requested, each with a fixed
 * integer code that fromCode maps back to the constant.
 */
package net.talriria.voicesdk.media;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum QualityCheckScenario {
    VERIFY_TI_ENROLLMENT(0),
    VERIFY_TI_VERIFICATION(1),
    VERIFY_TD_ENROLLMENT(2),
    VERIFY_TD_VERIFICATION(3),
    LIVENESS(4);

    private final int code;

    QualityCheckScenario(int code) {
        this.code = code;
    }

    /**
     * For example 3 yields VERIFY_TD_VERIFICATION; any code outside 0 to 4 throws
     * IllegalArgumentException.
     */
    public static QualityCheckScenario fromCode(int code) {
        for (QualityCheckScenario value : values()) {
            if (value.code == code) {
                return value;
            }
        }

        throw new IllegalArgumentException("Invalid quality check scenario code: " + code);
    }

    public int getCode() {
        return code;
    }
}
