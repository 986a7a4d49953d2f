package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.c;

@Instrumented
public enum PinCodeSecurityLevel {
    DISABLED,
    INSECURE_DEVICES,
    ALL_DEVICES;

    private static final kotlin.enums.a_2<PinCodeSecurityLevel> ENTRIES = c.c(values());

    @NotNull
    public static kotlin.enums.a_2<PinCodeSecurityLevel> getEntries() {
        return ENTRIES;
    }
}
