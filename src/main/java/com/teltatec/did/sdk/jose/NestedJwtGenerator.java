/*
 * Builds a nested JWT. The claims are serialized to JSON and signed with the RSA signing key from
 * the client's set, and the compact JWS becomes the payload of a JWE encrypted to the RSA
 * encryption key from the server's set. Optional issuer and audience UUIDs go into the JWE header,
 * where NestedJwtConsumer.getIssuerId reads iss. Errors from signing or encryption propagate as
 * JoseException.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.UUID;

import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;

@Instrumented
public class NestedJwtGenerator {

    /**
     * These two values match JoseConstraints, so NestedJwtConsumer accepts the tokens built here.
     */
    private static final String CONTENT_ENCRYPTION_ALGORITHM = "A128CBC-HS256";
    private static final String KEY_MANAGEMENT_ALGORITHM = "RSA-OAEP-256";

    private final JwksKeyUtil jwksKeyUtil = new JwksKeyUtil();

    private JsonWebEncryption createJwe(String payload, UUID iss, UUID aud, PublicJsonWebKey serverEncryptionJwk) {
        JsonWebEncryption jwe = new JsonWebEncryption();
        jwe.setAlgorithmHeaderValue(KEY_MANAGEMENT_ALGORITHM);
        jwe.setEncryptionMethodHeaderParameter(CONTENT_ENCRYPTION_ALGORITHM);
        // Only the public half of the recipient key is needed. The key id lets the receiver find
        // its matching decryption key.
        jwe.setKey(serverEncryptionJwk.getPublicKey());
        jwe.setKeyIdHeaderValue(serverEncryptionJwk.getKeyId());
        // Content type JWT marks the encrypted payload as a nested token.
        jwe.setContentTypeHeaderValue("JWT");
        jwe.setPayload(payload);

        // These headers are added only when the values are non-null, and the three-argument
        // overload passes null for both.
        if (iss != null) {
            jwe.setHeader("iss", iss.toString());
        }
        if (aud != null) {
            jwe.setHeader("aud", aud.toString());
        }
        return jwe;
    }

    private JsonWebSignature createJws(String payload, PublicJsonWebKey clientSigningJwk) {
        JsonWebSignature jws = new JsonWebSignature();
        jws.setKey(clientSigningJwk.getPrivateKey());
        jws.setKeyIdHeaderValue(clientSigningJwk.getKeyId());
        jws.setAlgorithmHeaderValue(clientSigningJwk.getAlgorithm());
        jws.setPayload(payload);
        return jws;
    }

    public String createNestedJwt(JwtClaims claims, JsonWebKeySet clientSigningJwks, JsonWebKeySet serverEncryptionJwks)
            throws JoseException {
        return createNestedJwt(claims, null, clientSigningJwks, null, serverEncryptionJwks);
    }

    public String createNestedJwt(JwtClaims claims, UUID iss, JsonWebKeySet clientSigningJwks, UUID aud,
        JsonWebKeySet serverEncryptionJwks) throws JoseException {
        PublicJsonWebKey clientSigningJwk = jwksKeyUtil.getSigningKey(clientSigningJwks);
        JsonWebSignature jws = createJws(claims.toJson(), clientSigningJwk);
        PublicJsonWebKey serverEncryptionJwk = jwksKeyUtil.getEncryptionKey(serverEncryptionJwks);
        // getCompactSerialization performs the signing at this point, and the call on the JWE
        // below performs the encryption.
        JsonWebEncryption jwe = createJwe(jws.getCompactSerialization(), iss, aud, serverEncryptionJwk);
        return jwe.getCompactSerialization();
    }

}
