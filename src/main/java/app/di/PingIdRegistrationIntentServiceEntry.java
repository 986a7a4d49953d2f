/*
 * Hilt aggregation marker installing the named registration-intent-service register-helper entry
 * point in SingletonComponent, not ServiceComponent; body empty.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.alveria.gcm.HiltWrapper_PingIdRegistrationIntentServiceHelper_FcmRegisterHelperEntryPoint"
)
@Instrumented
public class PingIdRegistrationIntentServiceEntry {
}
