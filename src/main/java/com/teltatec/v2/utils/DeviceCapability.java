/*
 * Lists three device capabilities: NETWORK, GOOGLE_PLAY_SERVICES and PUSH. getEntries returns one
 * shared list of them, built once at class initialisation.
 */
package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Capabilities that can be missing on device
 */
@Instrumented
public enum DeviceCapability {
    NETWORK,
    GOOGLE_PLAY_SERVICES,
    PUSH;

    @NotNull
    public static kotlin.enums.EnumEntries<DeviceCapability> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
