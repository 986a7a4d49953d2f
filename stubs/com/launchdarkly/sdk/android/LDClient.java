// Stand-in for LaunchDarkly's Android client SDK (not served). There is no flag service here:
// the client starts offline, receives no flags, and every evaluation would get the caller's default.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDContext;

public final class LDClient {
    private static LDClient instance;

    private final LDConfig config;
    private final LDContext context;

    private LDClient(LDConfig config, LDContext context) {
        this.config = config;
        this.context = context;
    }

    /** Starts the single client for the context; with no flag service, there is nothing to wait for. */
    public static synchronized LDClient init(Application application, LDConfig config, LDContext context,
            int startWaitSeconds) {
        if (instance == null) {
            instance = new LDClient(config, context);
        }
        return instance;
    }
}
