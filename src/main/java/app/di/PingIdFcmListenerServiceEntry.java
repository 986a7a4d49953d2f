/*
 * Registers the push listener service's injector entry point with ServiceComponent, so Hilt can
 * inject that service; body empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ServiceComponent",
    entryPoints = "com.alveria.gcm.PingIdFcmListenerService_GeneratedInjector"
)
@Instrumented
public class PingIdFcmListenerServiceEntry {
}
