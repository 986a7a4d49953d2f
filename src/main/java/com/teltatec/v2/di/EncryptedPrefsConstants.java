/*
 * Holds a single private string constant that names an encrypted preferences store.
 */
package com.teltatec.v2.di;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EncryptedPrefsConstants {
    @NotNull
    private static final String ENCRYPTED_PREFS_NAME = "pingone_encrypted_prefs";
}
