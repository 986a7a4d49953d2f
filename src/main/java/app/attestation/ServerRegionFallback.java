package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ServerRegionFallback extends LazyHolder<AppStateStore> {
    public ServerRegionFallback() {
        super(ContextStoreFactory.instance);
    }
}
