/*
 * Registers the phone-unlocked receiver's injector entry point with SingletonComponent through
 * Hilt aggregation; the empty class only carries annotations.
 */
package app.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.alveria.gcm.PhoneUnlockedReceiver_GeneratedInjector"
)
@Instrumented
public class PhoneUnlockedReceiverEntry {
}
