/*
 * Carries the generic type ArrayList<Geo> at runtime, so Gson can deserialize a JSON array into
 * Geo objects.
 */
package app.attestation;

import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.Geo;

import java.util.ArrayList;

@Instrumented
public final class GeoListTypeToken extends TypeToken<ArrayList<Geo>> {
}
