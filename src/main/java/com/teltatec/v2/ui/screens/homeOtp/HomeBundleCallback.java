package com.teltatec.v2.ui.screens.homeOtp;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.m;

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
    void onResult(@m Bundle result);
}
