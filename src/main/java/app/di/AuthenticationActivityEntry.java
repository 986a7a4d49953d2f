/*
 * Registers the authentication activity's injector entry point with ActivityComponent, so Hilt can
 * inject that activity; the body is empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity_GeneratedInjector"
)
@Instrumented
public class AuthenticationActivityEntry {
}
