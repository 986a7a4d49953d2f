/*
 * Turns an object into canonical JSON and hashes it, which is how a long-form document's suffix
 * data is checked against the DID suffix.
 */
package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.json.JsonUtil;

import java.io.IOException;
import java.util.Map;

import org.erdtman.jcs.JsonCanonicalizer;

public class IonDidUtil {

    public static String hashObject(Object object) {
        String json = objectToJson(object);
        return Multihash.hashThenEncode(json);
    }

    public static String objectToJson(Object object) {
        Class clazz = object.getClass();
        // Any Map implementation is serialized through the Map adapter rather than one for its
        // concrete class.
        if (object instanceof Map) {
            clazz = Map.class;
        }
        String data = new JsonUtil.Builder().build().adapter(clazz).toJson(object);
        try {
            // Use JCS to canonicalize the JSON
            JsonCanonicalizer jsonCanonicalizer = new JsonCanonicalizer(data);
            return jsonCanonicalizer.getEncodedString();
        } catch (IOException e) {
            throw new InvalidDidException("Error creating JSON", e);
        }
    }
}
