package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The worker module name is a string, and the compiler never checks it.
 */
@Instrumented
@x4.a_2(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.alveria.gcm.PingIdRegistrationWorker_HiltModule"
)
public class PingIdRegistrationWorkerModule {
}
