/*
 * Exposes a fixed set of two request names. getAllowedRequests returns the same static set on
 * every call instead of building a new one.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

import kotlin.collections.SetsKt;

@Instrumented
public final class AuthenticationAllowedRequests {
    @NotNull
    private static final Set<String> ALLOWED_REQUESTS = SetsKt.setOf("get_auth_form",
            "auth_ping_one");

    @NotNull
    public static final Set<String> getAllowedRequests() {
        return ALLOWED_REQUESTS;
    }
}
