/*
 * Singleton RequestSender for the Singapore region: it reports Region.SINGAPORE and ApiRegion.SG,
 * returns null for its Geo and inherits all request behaviour from RequestSender.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

@Instrumented
public final class SingaporeRegion extends RequestSender {
    public static final SingaporeRegion INSTANCE = new SingaporeRegion();

    @Override
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final Region getRegion() {
        return Region.SINGAPORE;
    }

    @Override
    public final ApiRegion getServiceConfig() {
        return ApiRegion.SG;
    }
}
