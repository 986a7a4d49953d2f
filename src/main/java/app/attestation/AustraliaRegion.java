/*
 * Singleton RequestSender for the Australia region: it reports Region.AUSTRALIA and ApiRegion.AU,
 * returns null for its Geo and inherits all request behaviour from RequestSender.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

@Instrumented
public final class AustraliaRegion extends RequestSender {
    public static final AustraliaRegion INSTANCE = new AustraliaRegion();

    @Override
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final Region getRegion() {
        return Region.AUSTRALIA;
    }

    @Override
    public final ApiRegion getServiceConfig() {
        return ApiRegion.AU;
    }
}
