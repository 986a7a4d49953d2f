package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

/**
 * Shared Canada sender. Region and service configuration are constant, and no geo is supplied.
 */
@Instrumented
public final class CanadaRegionConfig extends RequestSender{
    public static final CanadaRegionConfig INSTANCE;

    static { INSTANCE = new CanadaRegionConfig(); }

    @Override
    public final Geo getGeo() {
        return null;
    }

    @Override
    public final Region3 getServiceConfig() {
        return Region3.CA;
    }

    @Override
    public final Region2 getRegion() {
        return Region2.CANADA;
    }
}
