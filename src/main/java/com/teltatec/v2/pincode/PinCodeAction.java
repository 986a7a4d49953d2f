/*
 * Names the actions a PIN code flow can take, such as LOCK, CREATE and FINISH_COOL_DOWN;
 * getEntries gives all seven in declaration order.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum PinCodeAction {
    LOCK,
    BLOCK,
    CREATE,
    CHANGE,
    NONE,
    FINISH_COOL_DOWN,
    REMOVED_BY_CONFIGS;

    private static final kotlin.enums.EnumEntries<PinCodeAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static kotlin.enums.EnumEntries<PinCodeAction> getEntries() {
        return ENTRIES;
    }
}
