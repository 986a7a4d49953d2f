package com.teltatec.v2.ui.screens.homeOtp;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

/**
 * Callback receiving an optional Bundle result.
 */
@Instrumented
public interface HomeBundleCallback {
    /**
     * Called with the result.
     *
     * @param result The result bundle, may be null.
     */
    void onResult(@Nullable Bundle result);
}
