package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.c;

@Instrumented
public enum RegistrationStatus {
    PROCEED,
    INACTIVE_AND_NOT_PAIRED,
    GOOGLE_PLAY_SERVICES_MISSING;

    private static final kotlin.enums.a_2 ENTRIES = c.c(values());

    @NotNull
    public static kotlin.enums.a_2<RegistrationStatus> getEntries() {
        return ENTRIES;
    }
}
