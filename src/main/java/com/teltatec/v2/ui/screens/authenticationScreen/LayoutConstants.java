/*
 * Keeps one class-private double constant set to 80.0.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LayoutConstants {

    private static final double THRESHOLD = 80.0;
}
