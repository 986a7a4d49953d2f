/*
 * Holds five source name string constants, and one INSTANCE that the private constructor keeps as
 * the only object of the class.
 */
package com.alveria.logger;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
@StabilityInferred(parameters = 1)
public final class LogSources {

    @NotNull
    public static final LogSources INSTANCE = new LogSources();

    @NotNull
    public static final String PING_ID = "PingID";

    @NotNull
    public static final String PING_ONE = "PingOne";

    @NotNull
    public static final String FORGE_ROCK = "BraleDex";

    @NotNull
    public static final String CREDS = "Creds";

    @NotNull
    public static final String VERIFY = "Verify";

    private LogSources() {
    }
}
