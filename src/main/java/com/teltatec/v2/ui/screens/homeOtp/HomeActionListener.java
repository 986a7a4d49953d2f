/*
 * Single-method interface whose onAction takes no arguments and returns nothing.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Callback without arguments.
 */
@Instrumented
public interface HomeActionListener {
    void onAction();
}
