/*
 * Parses a compact JWS and checks its signature against a key set, returning the parsed object on
 * success. verify handles detached payloads by rebuilding the compact form and reusing the same
 * path. A missing key and a failed check both surface as ClaimSignatureMismatchException, while
 * parsing errors become DidException.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.ClaimSignatureMismatchException;
import com.teltatec.did.sdk.exception.DidException;

import org.jose4j.base64url.Base64Url;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.VerificationJwkSelector;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

@Instrumented
public class JwsConsumer {

    private final Base64Url base64url = new Base64Url();
    private final VerificationJwkSelector jwkSelector = new VerificationJwkSelector();

    static {
        SecurityProvidersUtil.configureProviders();
    }

    public JsonWebSignature readJwsString(String compactSerialization, JsonWebKeySet jwks) {
        try {
            JsonWebSignature jws = new JsonWebSignature();
            jws.setCompactSerialization(compactSerialization);
            jws.setAlgorithmConstraints(JoseConstraints.JWS_ALGORITHM_CONSTRAINTS);
            // The selector matches the JWS header against the keys in the set. A null result means
            // no candidate key was found.
            JsonWebKey jwk = jwkSelector.select(jws, jwks.getJsonWebKeys());
            if (jwk == null) {
                throw new ClaimSignatureMismatchException();
            }
            jws.setKey(jwk.getKey());
            // The RSA-only constraints set above are enforced during this call, so any other alg
            // header fails here.
            if (!jws.verifySignature()) {
                throw new ClaimSignatureMismatchException();
            }
            return jws;
        } catch (JoseException e) {
            throw new DidException(e);
        }
    }

    public void verify(String compactHeaderBytes, byte[] payloadBytes, String signatureString, JsonWebKeySet jwks) {
        // The header string is used as given, so it must already be base64url. Only the payload is
        // encoded here: for example, the bytes of {} become e30.
        String compactSerialization = compactHeaderBytes + "." + base64url.base64UrlEncode(payloadBytes) + "." + signatureString;
        this.readJwsString(compactSerialization, jwks);
    }
}
