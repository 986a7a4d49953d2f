/*
 * Installs the named authentication-home view model key module in ActivityRetainedComponent
 * through Hilt aggregation; the class body is empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
		components = "dagger.hilt.android.components.ActivityRetainedComponent",
		modules = "com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel_HiltModules.KeyModule"
)
public class AuthenticationHomeKeyModule {
}
