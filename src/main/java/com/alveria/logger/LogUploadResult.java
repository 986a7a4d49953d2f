/*
 * Enumerates six result values. ENTRIES caches the constants in declaration order, and getEntries
 * returns that same object on each call.
 */
package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum LogUploadResult {
    FILE_NOT_EXISTS,
    SENT,
    FAILED,
    NO_NETWORK,
    DEVICE_UNPAIRED,
    CLOCK_OUT_OF_SYNC;

    private static final EnumEntries<LogUploadResult> ENTRIES
            = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LogUploadResult> getEntries() {
        return ENTRIES;
    }
}
