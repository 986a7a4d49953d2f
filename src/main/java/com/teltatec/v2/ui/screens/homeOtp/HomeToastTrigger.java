package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for triggering a toast message in the Home screen.
 */
@Instrumented
public interface HomeToastTrigger {
    /**
     * Trigger a toast message for the given result.
     *
     * @param otpResult Result to show
     * @param bottomPadding Dimension resource ID for bottom padding
     */
    void triggerToast(@NotNull OtpResult otpResult, int bottomPadding);

    @Instrumented
    public static final class HomeToastTriggerDefaults {
        /**
         * Default-argument bridge. Mask bit 2 means bottomPadding was omitted: mask 2 replaces it
         * with R.dimen.bottom_padding, and mask 0 keeps the caller's value. otpResult has no
         * default. A non-null o always throws.
         */
        public static void triggerToast(
            HomeToastTrigger $this,
            OtpResult otpResult,
            int bottomPadding, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: triggerToast");
            } else {
                if ((mask & 2) != 0) {
                    bottomPadding = R.dimen.bottom_padding;
                }

                $this.triggerToast(otpResult, bottomPadding);
            }
        }
    }
}
