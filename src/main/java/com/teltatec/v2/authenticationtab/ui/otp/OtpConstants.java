/*
 * Holds a single private delay constant of 1000 milliseconds, that is, one second.
 */
package com.teltatec.v2.authenticationtab.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OtpConstants {
    private static final int DELAY_MS = 1000;
}
