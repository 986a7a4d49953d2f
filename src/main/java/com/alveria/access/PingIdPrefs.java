package com.alveria.access;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PingIdPrefs {

    // Name of the shared preferences file
    @NotNull
    private static final String PREFERENCES_FILE_NAME = "pingid.prefs";

}
