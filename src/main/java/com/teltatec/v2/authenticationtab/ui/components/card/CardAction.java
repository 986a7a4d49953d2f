/*
 * Enumerates the two card actions, EDIT then DELETE, and exposes them through getEntries as a
 * Kotlin EnumEntries list built once from values() in declaration order.
 */
package com.teltatec.v2.authenticationtab.ui.components.card;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum CardAction {
    EDIT, DELETE;

    private static final EnumEntries<CardAction> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CardAction> getEntries() {
        return entries;
    }
}
