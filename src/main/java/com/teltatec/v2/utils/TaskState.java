/*
 * Enumerates three task lifecycle states. getEntries returns one list of them, built once.
 */
package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 Represents the lifecycle state of a task.
 */
@Instrumented
public enum TaskState {

    PENDING,
    RUNNING,
    DONE;

    @NotNull
    public static kotlin.enums.EnumEntries<TaskState> getEntries() {
        return ENTRIES;
    }

    /**
     * Declared after the constants, so values() already sees all three when this list is built.
     */
    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
