/*
 * Lists three PIN security levels, DISABLED, INSECURE_DEVICES and ALL_DEVICES. getEntries returns
 * them in this order, so ordinal 0 is DISABLED.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum PinCodeSecurityLevel {
    DISABLED,
    INSECURE_DEVICES,
    ALL_DEVICES;

    private static final kotlin.enums.EnumEntries<PinCodeSecurityLevel> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static kotlin.enums.EnumEntries<PinCodeSecurityLevel> getEntries() {
        return ENTRIES;
    }
}
