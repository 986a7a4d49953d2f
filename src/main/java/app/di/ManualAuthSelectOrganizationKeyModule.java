/*
 * Installs the named manual-auth select-organization view model key module in
 * ActivityRetainedComponent through Hilt aggregation; the class body is empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
		components = "dagger.hilt.android.components.ActivityRetainedComponent",
		modules = "com.teltatec.v2.ui.screens.manualAuth.selectOrganization.ManualAuthSelectOrganizationViewModel_HiltModules.KeyModule"
)
public class ManualAuthSelectOrganizationKeyModule {
}
