package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Callback used to hand off navigation.
 */
@Instrumented
public interface HomeNavigator {
    /**
     * Navigate to the appropriate screen based on feature availability.
     *
     * @param isFeatureActive Whether the feature is active
     */
    void navigateWithActiveFeature(boolean isFeatureActive);

    @Instrumented
    public static final class HomeNavigatorDefaults {
        /**
         * Mask bit 1 means isFeatureActive was omitted and defaults it to false. For example, a
         * call with mask 1 and true still navigates as inactive. A non-null o always throws.
         */
        public static void navigateWithActiveFeature(
            HomeNavigator $this,
            boolean isFeatureActive, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: navigateWithActiveFeature");
            } else {
                if ((mask & 1) != 0) {
                    isFeatureActive = false;
                }

                $this.navigateWithActiveFeature(isFeatureActive);
            }
        }
    }
}
