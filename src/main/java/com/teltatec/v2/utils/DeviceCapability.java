package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;

/**
 * Capabilities that can be missing on device
 */
@Instrumented
public enum DeviceCapability {
    NETWORK,
    GOOGLE_PLAY_SERVICES,
    PUSH;

    @l
    public static kotlin.enums.a_2<DeviceCapability> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.a_2 ENTRIES = kotlin.enums.c.c(values());
}
