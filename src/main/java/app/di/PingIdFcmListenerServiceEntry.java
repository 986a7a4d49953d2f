package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Service-scoped. The string must equal the generated injector's fully qualified name.
 */
@x4.a_2(
    components = "dagger.hilt.android.components.ServiceComponent",
    entryPoints = "com.alveria.gcm.PingIdFcmListenerService_GeneratedInjector"
)
@Instrumented
public class PingIdFcmListenerServiceEntry {
}
