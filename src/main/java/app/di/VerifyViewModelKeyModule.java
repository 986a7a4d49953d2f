/*
 * Installs the verify view model's key module in ActivityRetainedComponent through Hilt
 * aggregation; it pairs with the matching binds module.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModel_HiltModules.KeyModule"
)
public class VerifyViewModelKeyModule {
}
