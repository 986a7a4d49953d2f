package com.teltatec.v2.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EncryptedPrefsConstants {
    /**
     * Entries stay under the name they were written with, so changing this value leaves earlier
     * entries unread.
     */
    @f8.l
    private static final String ENCRYPTED_PREFS_NAME = "pingone_encrypted_prefs";
}
