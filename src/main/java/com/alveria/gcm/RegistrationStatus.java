/*
 * Possible results of the registration pre-check returned by StatusResolver.resolveStatus.
 */
package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.enums.EnumEntriesKt;

@Instrumented
public enum RegistrationStatus {
    PROCEED,
    INACTIVE_AND_NOT_PAIRED,
    GOOGLE_PLAY_SERVICES_MISSING;

    /**
     * Built once from values() when the class loads, so getEntries always returns this same list,
     * in declaration order.
     */
    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static kotlin.enums.EnumEntries<RegistrationStatus> getEntries() {
        return ENTRIES;
    }
}
