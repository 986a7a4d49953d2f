/*
 * Three logging modes: legacy only, SDK only, or both. getEntries returns a cached entries list
 * built from values() in that order.
 */
package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum LoggingMode {
    LEGACY_ONLY,
    SDK_ONLY,
    BOTH;

    private static final EnumEntries<LoggingMode> ENTRIES
            = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoggingMode> getEntries() {
        return ENTRIES;
    }
}
