/*
 * Keeps three private animation timing constants in milliseconds: 500 for the fade and the slide,
 * and 200 for the short delay.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AuthenticationHomeTimings {
    private static final long fadeDurationMs = 500;
    private static final long shortDelayMs = 200;
    private static final long slideDurationMs = 500;
}
