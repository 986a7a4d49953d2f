package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Callback receiving a String result.
 */
@Instrumented
public interface HomeStringCallback {
    /**
     * Called with the result.
     *
     * @param result The result string, never null.
     */
    void onResult(@NotNull String result);
}
