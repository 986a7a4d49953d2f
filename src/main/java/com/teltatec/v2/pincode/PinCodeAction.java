package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.c;

@Instrumented
public enum PinCodeAction {
    LOCK,
    BLOCK,
    CREATE,
    CHANGE,
    NONE,
    FINISH_COOL_DOWN,
    REMOVED_BY_CONFIGS;

    private static final kotlin.enums.a_2<PinCodeAction> ENTRIES = c.c(values());

    @NotNull
    public static kotlin.enums.a_2<PinCodeAction> getEntries() {
        return ENTRIES;
    }
}
