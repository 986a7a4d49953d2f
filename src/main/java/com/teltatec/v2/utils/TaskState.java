package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 Represents the lifecycle state of a task.
 */
@Instrumented
public enum TaskState {

    /**
     * Declared in lifecycle order, so ordinal and values() follow PENDING, RUNNING, DONE.
     */
    PENDING,
    RUNNING,
    DONE;

    @NotNull
    public static kotlin.enums.a_2<TaskState> getEntries() {
        return ENTRIES;
    }

    private static final kotlin.enums.a_2 ENTRIES = kotlin.enums.c.c(values());
}
