/*
 * Moshi adapter that converts between JSON objects and jose4j JsonWebKey instances. How much of
 * each key is written is fixed per adapter instance.
 */
package com.teltatec.did.sdk.json;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Map;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.lang.JoseException;

@Instrumented
public class JsonWebKeyAdapter {
    /**
     * Set at construction; decides which key parameters, such as private parts, toJson writes out.
     */
    private final JsonWebKey.OutputControlLevel outputControlLevel;

    public JsonWebKeyAdapter(JsonWebKey.OutputControlLevel outputControlLevel) {
        this.outputControlLevel = outputControlLevel;
    }

    @FromJson
    public JsonWebKey fromJson(Map<String, Object> jwk) throws JoseException {
        // The factory picks the key type from the map's members; unsupported or malformed keys
        // throw JoseException.
        return JsonWebKey.Factory.newJwk(jwk);
    }

    @ToJson
    public Map<String, Object> toJson(JsonWebKey jwk) {
        return jwk.toParams(outputControlLevel);
    }
}
