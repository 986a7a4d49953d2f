/*
 * Installs Hilt's fragment-component-builder entry point in ActivityComponent, which Hilt uses to
 * build FragmentComponent from an activity; body empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"
)
@Instrumented
public class FragmentComponentBuilderEntry {
}
