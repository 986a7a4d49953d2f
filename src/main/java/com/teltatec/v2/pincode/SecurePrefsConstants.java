/*
 * Holds the name of a shared preferences file as a private constant, visible only within this
 * class.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class SecurePrefsConstants {
    @NotNull
    private static final String SHARED_PREFS_NAME = "secret_shared_prefs";
}
