/*
 * Installs the unpair view model's binds module in ViewModelComponent through Hilt aggregation; it
 * pairs with the matching key module.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.teltatec.v2.ui.screens.unpairScreen.UnpairViewModel_HiltModules.BindsModule"
)
public class UnpairViewModelBindsModule {
}
