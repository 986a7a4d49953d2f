/*
 * Reads tokens shaped the way NestedJwtGenerator builds them: a JWE that wraps a signed JWT.
 * getIssuerId only parses the outer header to read iss as a UUID, with no decryption or signature
 * check, so a caller can choose key sets before calling readJwtClaims. readJwtClaims then
 * decrypts, verifies and validates the token in one step.
 */
package com.teltatec.did.sdk.jose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DataFormatException;
import com.teltatec.did.sdk.exception.DidException;

import java.util.UUID;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.jwx.JsonWebStructure;
import org.jose4j.keys.resolvers.JwksDecryptionKeyResolver;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.lang.JoseException;

@Instrumented
public class NestedJwtConsumer {

    public UUID getIssuerId(String compactSerialization) {
        try {
            JsonWebStructure jws = JsonWebStructure.fromCompactSerialization(compactSerialization);
            // iss here is the header that NestedJwtGenerator sets, not a claim inside the
            // encrypted payload. A value that is not a UUID makes fromString throw, which is
            // reported as DidException.
            String iss = jws.getHeaders().getStringHeaderValue("iss");
            return UUID.fromString(iss);
        } catch (IllegalArgumentException | JoseException e) {
            throw new DidException("Could not read nested JWT", e);
        }
    }

    public JwtClaims readJwtClaims(String compactSerialization, JsonWebKeySet signingKeys, JsonWebKeySet encryptionKeys) throws DataFormatException {
        // The audience claim is not required and no audience is expected. Decryption and
        // verification keys are chosen from the given sets by the token headers. The allowed
        // algorithms match those that NestedJwtGenerator uses.
        JwtConsumer jwtConsumer = new JwtConsumerBuilder()
                .setExpectedAudience(false, new String[]{})
                .setDecryptionKeyResolver(new JwksDecryptionKeyResolver(encryptionKeys.getJsonWebKeys()))
                .setVerificationKeyResolver(new JwksVerificationKeyResolver(signingKeys.getJsonWebKeys()))
                .setJwsAlgorithmConstraints(JoseConstraints.JWS_ALGORITHM_CONSTRAINTS)
                .setJweAlgorithmConstraints(JoseConstraints.JWE_ALGORITHM_CONSTRAINTS)
                .setJweContentEncryptionAlgorithmConstraints(JoseConstraints.CONTENT_ALGORITHM_CONSTRAINTS)
                .build();
        try {
            return jwtConsumer.processToClaims(compactSerialization);
        } catch (InvalidJwtException e) {
            // Any decryption, signature or claim validation failure becomes a checked
            // DataFormatException.
            throw new DataFormatException("Could not read nested JWT", e);
        }
    }

}
