/*
 * Single shared RequestSender configuration that fixes the region to Canada and the API region to
 * CA, and supplies no Geo data, since getGeo returns null.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

@Instrumented
public final class CanadaRegionConfig extends RequestSender{
    public static final CanadaRegionConfig INSTANCE;

    static { INSTANCE = new CanadaRegionConfig(); }

    @Override
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final ApiRegion getServiceConfig() {
        return ApiRegion.CA;
    }

    @Override
    public final Region getRegion() {
        return Region.CANADA;
    }
}
