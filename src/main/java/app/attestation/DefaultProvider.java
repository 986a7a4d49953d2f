package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holder whose value comes from X3Factory.instance; it adds no state of its own.
 */
@Instrumented
public final class DefaultProvider extends LazyHolder {

    public DefaultProvider() {
        super(X3Factory.instance);
    }

}
