/*
 * Tells Hilt's aggregation step to install the named registration worker module in
 * SingletonComponent; the class stays empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.alveria.gcm.PingIdRegistrationWorker_HiltModule"
)
public class PingIdRegistrationWorkerModule {
}
