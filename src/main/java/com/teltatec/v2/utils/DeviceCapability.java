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
    public static kotlin.enums.a_2<DeviceCapability> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.a_2 ENTRIES = kotlin.enums.c.c(values());
}
