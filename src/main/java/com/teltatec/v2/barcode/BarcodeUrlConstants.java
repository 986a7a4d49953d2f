/*
 * Holds two private string constants: a path segment with a slash at each end, and a short type
 * value.
 */
package com.teltatec.v2.barcode;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BarcodeUrlConstants {

    @NotNull
    private static final String VERIFY_PATH = "/verify/";

    @NotNull
    private static final String MFA_TYPE = "mfa";
}
