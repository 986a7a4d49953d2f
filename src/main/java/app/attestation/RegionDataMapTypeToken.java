package app.attestation;

import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.RegionData;

import java.util.EnumMap;

/**
 * Keeps EnumMap<Region, RegionData> as the Gson target type for region data.
 */
@Instrumented
public final class RegionDataMapTypeToken extends TypeToken<EnumMap<Region, RegionData>> {
}
