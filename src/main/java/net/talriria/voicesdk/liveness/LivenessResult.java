/*
 * Holds the outcome of one liveness check: a validation status and, only when that status is OK, a
 * score and probability pair. Status codes convert to and from integers through fromCode, which
 * rejects unknown codes. getValue is guarded by the status, so callers test ok() before reading
 * values; toString follows the same rule and prints values only for OK results.
 */
package net.talriria.voicesdk.liveness;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Instrumented
public final class LivenessResult {
    /**
     * Validation result status codes
     */
    @Instrumented
    public enum ValidationStatusCode {
        OK(0),
        TOO_SMALL_SPEECH_LENGTH(1);

        private final int code;

        ValidationStatusCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Searches the constants by their code field; for example 1 returns
         * TOO_SMALL_SPEECH_LENGTH, while 2 throws IllegalArgumentException instead of returning
         * null.
         */
        public static ValidationStatusCode fromCode(int code) {
            for (ValidationStatusCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }

            throw new IllegalArgumentException("Invalid liveness validation status code: " + code);
        }
    }

    /**
     * Liveness result values
     */
    @Instrumented
    public static class Value {
        private final float score;
        private final float probability;

        Value(float score, float probability) {
            this.score = score;
            this.probability = probability;
        }

        public float getProbability() {
            return probability;
        }

        public float getScore() {
            return score;
        }

        @Override
        public String toString() {
            // The float is widened to double and its exact binary value is rounded half-up to four
            // decimals, so 0.87654f prints as 0.8765.
            final BigDecimal scoreTruncated = new BigDecimal(score).setScale(4, RoundingMode.HALF_UP);
            final BigDecimal probabilityTruncated = new BigDecimal(probability).setScale(4, RoundingMode.HALF_UP);

            return "LivenessResult.Value{"
                    + "score=" + scoreTruncated
                    + ", probability=" + probabilityTruncated
                    + "}";
        }
    }

    private final ValidationStatusCode statusCode;
    private final Value value;

    /**
     * Package-private, so code outside this package cannot create results. A value passed with a
     * non-OK status is stored but getValue never returns it.
     */
    LivenessResult(Value value, ValidationStatusCode statusCode) {
        this.value = value;
        this.statusCode = statusCode;
    }

    public ValidationStatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Liveness result values, available only if status code is OK
     *
     * @throws IllegalStateException if status code is not OK
     */
    public Value getValue() {
        // A TOO_SMALL_SPEECH_LENGTH result throws here even when the value field is not null.
        if (ok()) {
            return value;
        }

        throw new IllegalStateException("LivenessResult: value is not available, status code is not OK");
    }

    public boolean ok() {
        return statusCode == ValidationStatusCode.OK;
    }

    @Override
    public String toString() {
        // A null status would throw NullPointerException at name().
        String result = "LivenessResult{"
                + "statusCode=" + getStatusCode().name();

        // Testing ok() first keeps the getValue call below from throwing.
        if (ok()) {
            result += ", value=" + getValue().toString();
        } else {
            result += ", value is unavailable";
        }

        result += "}";

        return result;
    }
}
