/*
 * Lists the PingOne regions as enum constants and exposes them as a Kotlin EnumEntries list.
 */
package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum PingOneGeo {
    NORTH_AMERICA,
    EUROPE,
    CANADA,
    AUSTRALIA,
    SINGAPORE;
    @NotNull
    public static EnumEntries<PingOneGeo> getEntries() {
        return ENTRIES;
    }
    /**
     * Built once from values() during class initialization, so getEntries returns the same list,
     * in declaration order, on every call.
     */
    private static final EnumEntries<PingOneGeo> ENTRIES = EnumEntriesKt.enumEntries(values());
}
