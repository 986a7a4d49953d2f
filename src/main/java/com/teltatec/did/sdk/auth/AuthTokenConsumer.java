/*
 * Authenticates a signed JWT in two passes and returns the issuer as a UUID. The first pass parses
 * the token with every validator and signature check turned off, only to read the issuer claim.
 * That issuer is parsed as a UUID and passed to the injected retriever to fetch the matching JSON
 * Web Key Set. The second pass re-processes the same parsed context, verifying the signature
 * against that set, requiring a matching issuer and an expiration time, and allowing 30 seconds of
 * clock skew. Any failure surfaces as an AuthenticationException.
 */
package com.teltatec.did.sdk.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.AuthenticationException;
import com.teltatec.did.sdk.jose.JoseConstraints;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.jwt.consumer.JwtContext;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.keys.resolvers.VerificationKeyResolver;

@Instrumented
public class AuthTokenConsumer {

    /**
     * Maps an issuer UUID to its key set; a null result is rejected in getIssuerId.
     */
    private final Function<UUID, JsonWebKeySet> keyRetriever;

    public AuthTokenConsumer(Function<UUID, JsonWebKeySet> keyRetriever) {
        Objects.requireNonNull(keyRetriever);
        this.keyRetriever = keyRetriever;
    }

    /**
     * Claims read through this consumer are unverified until the second pass processes the same
     * context.
     */
    private JwtConsumer firstPassConsumer() {
        return new JwtConsumerBuilder()
                .setSkipAllValidators()
                .setDisableRequireSignature()
                .setSkipSignatureVerification()
                .build();
    }


    private JwtContext initialContext(String jwt) throws InvalidJwtException {
        return firstPassConsumer().process(jwt);
    }


    private JwtConsumer secondPassConsumer(String appInstanceId, JsonWebKeySet jwks) {
        VerificationKeyResolver resolver = verificationKeyResolver(jwks);
        return new JwtConsumerBuilder()
                .setExpectedIssuer(appInstanceId)
                .setRequireExpirationTime()
                .setSkipDefaultAudienceValidation()
                .setAllowedClockSkewInSeconds(30)
                .setVerificationKeyResolver(resolver)
                .setJwsAlgorithmConstraints(JoseConstraints.JWS_ALGORITHM_CONSTRAINTS)
                .build();
    }

    private VerificationKeyResolver verificationKeyResolver(JsonWebKeySet jwks) {
        JwksVerificationKeyResolver resolver = new JwksVerificationKeyResolver(jwks.getJsonWebKeys());
        // When several keys in the set could match the token header, the resolver tries verifying
        // with each candidate.
        resolver.setDisambiguateWithVerifySignature(true);
        return resolver;
    }

    /**
     * Verify the provided auth token and return the application id
     * @param jwt the auth token
     * @return app id
     * @throws AuthenticationException thrown on verification failure
     */
    public UUID getIssuerId(String jwt) {
        try {
            JwtContext initialContext = initialContext(jwt);

            String idStr = initialContext.getJwtClaims().getIssuer();
            UUID appInstanceId = UUID.fromString(idStr);

            JsonWebKeySet jwks = this.keyRetriever.apply(appInstanceId);
            Objects.requireNonNull(jwks, "JsonWebKeySet is null");

            // Throws InvalidJwtException if the signature, issuer or expiry check fails; the
            // return value is not needed.
            secondPassConsumer(idStr, jwks).processContext(initialContext);

            return appInstanceId;
        } catch (Exception e) {
            throw new AuthenticationException(e);
        }
    }

}
