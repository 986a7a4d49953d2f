/*
 * Picks one key out of a key set by key type and use, leaving key id and algorithm unconstrained.
 * findJsonWebKey returns null when nothing in the set matches.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jose4j.jwk.EllipticCurveJsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;

@Instrumented
public class JwksKeyUtil {

    static {
        SecurityProvidersUtil.configureProviders();
    }

    public EllipticCurveJsonWebKey getEllipticCurveEncryptionKey(JsonWebKeySet jwks) {
        return (EllipticCurveJsonWebKey) jwks.findJsonWebKey(null, "EC", "enc", null);
    }

    public EllipticCurveJsonWebKey getEllipticCurveSigningKey(JsonWebKeySet jwks) {
        return (EllipticCurveJsonWebKey) jwks.findJsonWebKey(null, "EC", "sig", null);
    }

    /**
     * RSA matches are RsaJsonWebKey instances, so the cast to PublicJsonWebKey holds.
     * NestedJwtGenerator takes the public half of the encryption key and the private half of the
     * signing key.
     */
    public PublicJsonWebKey getEncryptionKey(JsonWebKeySet jwks) {
        return (PublicJsonWebKey) jwks.findJsonWebKey(null, "RSA", "enc", null);
    }

    public PublicJsonWebKey getSigningKey(JsonWebKeySet jwks) {
        return (PublicJsonWebKey) jwks.findJsonWebKey(null, "RSA", "sig", null);
    }
}
