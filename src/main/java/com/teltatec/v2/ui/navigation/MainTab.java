/*
 * Lists the two main tabs, HOME and CONFIGURATIONS, and getEntries exposes them as one EnumEntries
 * list built once from values() in declaration order.
 */
package com.teltatec.v2.ui.navigation;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum MainTab {
    HOME,
    CONFIGURATIONS;

    private static final EnumEntries<MainTab> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MainTab> getEntries() {
        return entries;
    }
}
