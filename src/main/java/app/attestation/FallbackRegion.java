/*
 * Raw LazyHolder whose no-argument constructor passes ClientFactory.instance to the superclass.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FallbackRegion extends LazyHolder {
    public FallbackRegion() {
        super(ClientFactory.instance);
    }
}
