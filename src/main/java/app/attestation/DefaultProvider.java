package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holder whose value comes from ClientFactory.instance; it adds no state of its own.
 */
@Instrumented
public final class DefaultProvider extends LazyHolder<MigrationRequestSender> {

    public DefaultProvider() {
        super(ClientFactory.instance);
    }

}
