/*
 * Lazy holder for the AppStateStore, built by handing ContextStoreFactory.instance to the
 * LazyHolder constructor.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppStateStoreHolder extends LazyHolder<AppStateStore> {
    public AppStateStoreHolder() {
        super(ContextStoreFactory.instance);
    }
}
