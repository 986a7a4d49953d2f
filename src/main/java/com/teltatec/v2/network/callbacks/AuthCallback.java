/*
 * Callback for an authentication attempt: onSuccess reports success, and onFail reports failure
 * with optional OTP challenge details.
 */
package com.teltatec.v2.network.callbacks;

import com.alveria.communication.beans.OtpChallengeInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public interface AuthCallback {
    void onSuccess();

    void onFail(@Nullable OtpChallengeInfo info);

    /**
     * Forwards null, so implementers only need to override the one-argument form.
     */
    default void onFail() { onFail(null); }

    @Instrumented
    public static final class DefaultsHelper {
        /**
         * Bridge for calls that omit the argument: mask 1 replaces otpChallengeInfo with null and
         * mask 0 passes it through. A non-null handler throws UnsupportedOperationException.
         */
        public static void onFail$default(AuthCallback authCallback, OtpChallengeInfo otpChallengeInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFail");
            }
            if ((mask & 1) != 0) {
                otpChallengeInfo = null;
            }
            authCallback.onFail(otpChallengeInfo);
        }
    }
}
