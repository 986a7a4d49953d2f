/*
 * Installs the authentication view model's binds module in ViewModelComponent through Hilt
 * aggregation, making the view model available there; body empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModel_HiltModules.BindsModule"
)
public class AuthenticationViewModelBindsModule {
}
