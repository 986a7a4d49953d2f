/*
 * Registers the enable-push fragment's injector entry point with FragmentComponent, so Hilt can
 * inject that fragment; the body is empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.teltatec.v2.ui.screens.enablePushScreen.EnablePushFragment_GeneratedInjector"
)
@Instrumented
public class EnablePushFragmentEntry {
}
