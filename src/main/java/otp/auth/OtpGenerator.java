/*
 * Wraps Hotp.generateCode with exception handling, so failures are logged through Timber and come
 * back as null or INVALID_COUNTER instead of being thrown; nextCounter advances a counter that
 * wraps to zero past a maximum.
 */
package otp.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * OTP generation and validation functions
 */
@Instrumented
public class OtpGenerator {

    public static final long INVALID_COUNTER = -1;

    /**
     * Creates an new instance of OtpGenerator
     *
     * @return - an OtpGenerator object with empty constructor
     */
    public static OtpGenerator create() {
        return new OtpGenerator();
    }

    /**
     * Any exception from Hotp.generateCode is logged and the method returns null, so callers must
     * null-check the code.
     */
    public String generateCode(byte[] secretBytes, Long counter, int codeDigits) {
        String otpValue = null;
        try {
            otpValue = Hotp.generateCode(secretBytes, counter, codeDigits);
        } catch (Exception e) {
            Timber.e(e, "Can not create OTP");
        }
        return otpValue;
    }

    public long nextCounter(long otpCounter, long maxCounter) {
        // With maxCounter 9, counter 8 gives 9 and counter 9 wraps to 0.
        long nextCounter = otpCounter + 1;
        if (nextCounter > maxCounter) {
            nextCounter = 0l;
        }
        return nextCounter;
    }

    // Returns the offset from otpCounter whose code matches the entered OTP, or INVALID_COUNTER
    public Long findMatchingCounter(String userEnteredOtp, String generatedOtpSecret, Long otpCounter, Integer otpCounterWindow) {
        try {
            // Checks offsets 0 through otpCounterWindow inclusive, so a window of 2 tries counter,
            // counter+1 and counter+2, and returns the matching offset rather than the counter
            // itself; a null argument throws when used and is caught below.
            for (int i = 0; i <= otpCounterWindow; i++) {
                String s = Hotp.generateCode(generatedOtpSecret.getBytes(StandardCharsets.UTF_8), otpCounter + i, userEnteredOtp.length());
                if (userEnteredOtp.equals(s))
                    return Long.valueOf(i);
            }
        } catch (Exception e) {
            Timber.e(e, "Can not validate OTP");
        }
        return INVALID_COUNTER;
    }
}
