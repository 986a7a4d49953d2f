/*
 * Marker class whose annotation names the application class as a root path.
 */
package app.entry;

import com.newrelic.agent.android.instrumentation.Instrumented;

import sdk.paths.RootPaths;

@RootPaths(roots = {"com.alveria.app.PingIdApplication"})
@Instrumented
public final class AppEntryPoint {
}
