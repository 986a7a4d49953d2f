/*
 * Hilt aggregation marker installing the named comm-manager entry point in SingletonComponent; the
 * empty class only carries annotations.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.teltatec.v2.network.core.PingIdCommManagerEntryPoint"
)
@Instrumented
public class PingIdCommManagerEntry {
}
