/*
 * Gson type token that keeps the full generic type, an ArrayList of Pair of Geo and RegionData,
 * available at runtime so deserialization into it survives erasure.
 */
package app.attestation;

import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;
import com.teltatec.pingidsdkv2.communication.models.RegionData;

import java.util.ArrayList;

@Instrumented
public final class GeoRegionListType extends TypeToken<ArrayList<kotlin.Pair<? extends Geo, ? extends RegionData>>> {
}
