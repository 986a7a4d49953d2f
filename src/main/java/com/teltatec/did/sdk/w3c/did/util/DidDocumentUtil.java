package com.teltatec.did.sdk.w3c.did.util;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.w3c.did.document.DidMethodInstance;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.IonPublicKey;

import java.util.Map;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.lang.JoseException;

/**
 * Turns the keys of DID documents into JWKs. A key without its own "kid" takes the method's
 * identifier (its fragment, when the identifier is a DID URL).
 */
public final class DidDocumentUtil {
    private DidDocumentUtil() {
    }

    public static JsonWebKey toJsonWebKey(DidMethodInstance method) {
        return toJsonWebKey(method.getId(), method.getPublicKeyJwk());
    }

    public static JsonWebKey toJsonWebKey(IonPublicKey ionPublicKey) {
        return toJsonWebKey(ionPublicKey.getId(), ionPublicKey.getPublicKeyJwk());
    }

    private static JsonWebKey toJsonWebKey(String id, Map<String, Object> jwk) {
        if (jwk == null) {
            throw new InvalidDidException("Verification method without a public key: " + id);
        }
        try {
            JsonWebKey key = JsonWebKey.Factory.newJwk(jwk);
            if (key.getKeyId() == null && id != null) {
                key.setKeyId(id.substring(id.indexOf('#') + 1));
            }
            return key;
        } catch (JoseException e) {
            throw new InvalidDidException("Invalid public key of " + id, e);
        }
    }
}
