/*
 * Tells Hilt's aggregation step to install its saved-state-handle module in
 * ActivityRetainedComponent, so retained scopes can supply a SavedStateHandle.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule"
)
public class ActivitySavedStateHandleModuleHolder {
}
