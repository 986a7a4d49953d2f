/*
 * Signs a string or byte payload as a JWS with the private half of the given key, putting the
 * key's id and algorithm into the header. Both public methods build the header first, then set the
 * payload, then sign. A JoseException from signing is rethrown as DidException.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;

import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

@Instrumented
public class JwsGenerator {

    static {
        SecurityProvidersUtil.configureProviders();
    }

    private JsonWebSignature sign(JsonWebSignature jws) {
        try {
            jws.sign();
            return jws;
        } catch (JoseException e) {
            throw new DidException(e);
        }
    }

    public JsonWebSignature createJws(byte[] content, PublicJsonWebKey jwk) {
        JsonWebSignature jws = createJws(jwk);
        jws.setPayloadBytes(content);
        return sign(jws);
    }

    public JsonWebSignature createJws(String content, PublicJsonWebKey jwk) {
        JsonWebSignature jws = createJws(jwk);
        jws.setPayload(content);
        return sign(jws);
    }

    /**
     * The key must carry a private key and an algorithm. The alg header is taken from the key, not
     * chosen here.
     */
    private JsonWebSignature createJws(PublicJsonWebKey jwk) {
        JsonWebSignature jws = new JsonWebSignature();
        jws.setKey(jwk.getPrivateKey());
        jws.setKeyIdHeaderValue(jwk.getKeyId());
        jws.setAlgorithmHeaderValue(jwk.getAlgorithm());
        return jws;
    }

}
