/*
 * Carries only the Compose stability marker and a STABILITY_VERSION constant of zero, with no
 * state or behavior.
 */
package com.teltatec.v2.pincode;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

@StabilityInferred(parameters = 1)
@Instrumented
public final class PinCodeStability {

    public static final int STABILITY_VERSION = 0;
}
