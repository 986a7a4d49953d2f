/*
 * Registers the application class's injector entry point with SingletonComponent through Hilt
 * aggregation; the empty class only carries annotations.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.alveria.app.PingIdApplication_GeneratedInjector"
)
@Instrumented
public class PingIdApplicationEntry {
}
