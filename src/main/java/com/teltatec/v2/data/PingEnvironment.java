/*
 * Lists two environments, DEFAULT and PING_ONE. getEntries returns a Kotlin EnumEntries list built
 * once from values() in declaration order, so callers don't copy the array on every call.
 */
package com.teltatec.v2.data;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum PingEnvironment {
    DEFAULT,
    PING_ONE;
    
    private static final kotlin.enums.EnumEntries<PingEnvironment> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    @NotNull
    public static kotlin.enums.EnumEntries<PingEnvironment> getEntries() {
        return ENTRIES;
    }
}
