/*
 * Defines five string constants, two file names and three key names, each fixed at compile time.
 */
package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Stored file and key names. Only ALVERIA_ACL_FILE is visible outside this class.
 */
@Instrumented
public final class PreferenceKeys {

    @NotNull
    public static final String ALVERIA_ACL_FILE = "alveria.0.acl";

    @NotNull
    private static final String PINGID_PREFS_FILE = "pingid.prefs";

    @NotNull
    private static final String WALLET_PAIRED_KEY = "walletPaired";

    @NotNull
    private static final String BRALEDEX_PAIRED_KEY = "braleDexPairedKey";

    @NotNull
    private static final String AUTH_PAIRED_KEY = "authPaired";
}
