/*
 * Singleton RequestSender for the Europe region: it reports Region.EUROPE and ApiRegion.EU,
 * returns null for its Geo and inherits all request behaviour from RequestSender.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

@Instrumented
public final class EuRegion extends RequestSender {
    public static final EuRegion INSTANCE = new EuRegion();

    @Override
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final Region getRegion() {
        return Region.EUROPE;
    }

    @Override
    public final ApiRegion getServiceConfig() {
        return ApiRegion.EU;
    }
}
