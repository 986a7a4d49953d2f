/*
 * Holds two private millisecond constants, a 30-second timeout and a 1-second tick, so one full
 * timeout spans 30 ticks.
 */
package com.teltatec.v2.authenticationtab.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OtpTimingConstants {
    private static final long TIMEOUT_MS = 30_000L;
    private static final long TICK_INTERVAL_MS = 1000L;
}
