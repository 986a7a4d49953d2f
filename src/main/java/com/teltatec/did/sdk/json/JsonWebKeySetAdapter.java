/*
 * Moshi adapter that reads a JWKS object into a jose4j JsonWebKeySet and skips individual keys it
 * cannot parse. Only reading is supported, since no ToJson method is declared.
 */
package com.teltatec.did.sdk.json;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.FromJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Instrumented
public class JsonWebKeySetAdapter {
    private static final Logger logger = LoggerFactory.getLogger(JsonWebKeySetAdapter.class);

    @FromJson
    public JsonWebKeySet fromJson(Map<String, Object> jwksMap) throws JoseException {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> jwkMaps = (List<Map<String, Object>>) jwksMap.get("keys");
        // A missing "keys" member rejects the whole set, while an empty array gives an empty set.
        if (jwkMaps == null) {
            throw new JoseException("The JSON JWKS content does not include the keys member.");
        }
        List<JsonWebKey> jwkList = new ArrayList<>(jwkMaps.size());
        for (Map<String, Object> jwkMap : jwkMaps) {
            // A key that fails to parse is dropped so the rest can still be used. For example,
            // three keys with one invalid give a two-key set.
            try {
                jwkList.add(JsonWebKey.Factory.newJwk(jwkMap));
            } catch (Exception e) {
                // Log and ignore each individual JWK that we are unable to parse.
                // Key parameters are not logged, as they may hold private key material.
                logger.warn("Ignoring an individual JWK in a JWKS due to a problem processing it.", e);
            }
        }
        return new JsonWebKeySet(jwkList);
    }
}
