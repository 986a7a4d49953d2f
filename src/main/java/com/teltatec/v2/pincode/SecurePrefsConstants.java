package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;

@Instrumented
public final class SecurePrefsConstants {
    @l
    private static final String SHARED_PREFS_NAME = "secret_shared_prefs";
}
