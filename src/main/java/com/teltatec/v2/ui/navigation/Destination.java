/*
 * Lists every navigation destination as a constant, and getEntries exposes them as one EnumEntries
 * list built once from values() in declaration order.
 */
package com.teltatec.v2.ui.navigation;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum Destination {
    ONBOARDING,
    HOME,
    PLUS_SCAN,
    PLUS_MANUAL,
    MFA_ORG,
    SHARE_CREDENTIALS,
    VERIFY,
    EXTERNAL,
    MENU_PAIR_AUTHENTICATION,
    NONE;

    /**
     * Built once when the class loads, so each getEntries call returns the same list rather than
     * the fresh array copy that values() makes.
     */
    private static final EnumEntries<Destination> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Destination> getEntries() {
        return entries;
    }
}
