/*
 * Singleton RequestSender for the North America region: it reports Region.NORTH_AMERICA and
 * ApiRegion.NA, returns null for its Geo and inherits all request behaviour from RequestSender.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

@Instrumented
public final class NorthAmericaRegion extends RequestSender {
    public static final NorthAmericaRegion INSTANCE = new NorthAmericaRegion();

    @Override 
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final Region getRegion() {
        return Region.NORTH_AMERICA;
    }

    @Override
    public final ApiRegion getServiceConfig() {
        return ApiRegion.NA;
    }
}
