/*
 * Creates a fresh set of four keys: an RSA and an EC key for signing, and an RSA and an EC key for
 * encryption. Each key gets a random UUID key id and a use value. JwksKeyUtil later picks keys out
 * of such a set by key type and use. Any failure during generation reaches callers as
 * DidException.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;

import java.util.UUID;

import org.jose4j.jwk.EcJwkGenerator;
import org.jose4j.jwk.EllipticCurveJsonWebKey;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.keys.EllipticCurves;
import org.jose4j.lang.JoseException;

@Instrumented
public class JwksGenerator {

    /**
     * Modulus size for both RSA keys.
     */
    private static final int KEY_SIZE_BITS = 2048;

    static {
        // Runs once, when the class is first initialized, before any key is generated here.
        SecurityProvidersUtil.configureProviders();
    }

    private JsonWebKey generateEllipticCurveJsonWebKey(String keyUse) throws JoseException {
        EllipticCurveJsonWebKey key = EcJwkGenerator.generateJwk(EllipticCurves.getSpec("secp256k1"));
        key.setKeyId(UUID.randomUUID().toString());
        key.setAlgorithm("ES256K");
        key.setUse(keyUse);
        return key;
    }

    private JsonWebKey generateJsonWebKey(String keyUse) throws JoseException {
        RsaJsonWebKey rsaJwk = RsaJwkGenerator.generateJwk(KEY_SIZE_BITS);
        rsaJwk.setKeyId(UUID.randomUUID().toString());
        // JwsGenerator copies this value into the JWS alg header, and JwsConsumer accepts only
        // RS256, RS384 or RS512.
        rsaJwk.setAlgorithm(AlgorithmIdentifiers.RSA_USING_SHA256);
        rsaJwk.setUse(keyUse);
        return rsaJwk;
    }

    public JsonWebKeySet generate() {
        try {
            JsonWebKey rsaSigningKey = generateJsonWebKey("sig");
            JsonWebKey rsaEncryptionKey = generateJsonWebKey("enc");
            JsonWebKey ecSigningKey = generateEllipticCurveJsonWebKey("sig");
            JsonWebKey ecEncryptionKey = generateEllipticCurveJsonWebKey("enc");
            return new JsonWebKeySet(rsaSigningKey, rsaEncryptionKey, ecSigningKey, ecEncryptionKey);
        } catch (Exception e) {
            throw new DidException("Could not generate keys", e);
        }
    }
}
