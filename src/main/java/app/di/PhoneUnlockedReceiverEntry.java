package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The receiver's injector goes to SingletonComponent, and the string must match its name.
 */
@x4.a_2(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.alveria.gcm.PhoneUnlockedReceiver_GeneratedInjector"
)
@Instrumented
public class PhoneUnlockedReceiverEntry {
}
