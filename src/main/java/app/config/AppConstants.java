/*
 * Holds one private constant naming the application; nothing in this class reads it.
 */
package app.config;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class AppConstants {
    @NotNull
    private static final String appName = "ExampleCloud";
}
