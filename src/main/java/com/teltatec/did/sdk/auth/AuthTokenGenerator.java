/*
 * Builds short-lived signed JWTs that identify one application instance. The constructor picks the
 * signing key out of the given key set and fails fast if there is none. Each generate call builds
 * fresh claims: the instance id as issuer and subject, a fixed audience and a random token id. It
 * then signs them into a compact JWS.
 */
package com.teltatec.did.sdk.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.AuthenticationException;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.jose.JwsGenerator;

import java.util.Objects;
import java.util.UUID;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;

@Instrumented
public class AuthTokenGenerator {

    private static final String AUDIENCE ="cloud.teltatec.com";
    /**
     * Together with NOT_BEFORE_MINUTES this gives each token a 12-minute validity window around
     * its issue time.
     */
    private static final int EXPIRE_MINUTES = 10;

    private static final int NOT_BEFORE_MINUTES = 2;

    private final UUID applicationInstanceId;

    private final PublicJsonWebKey signingKey;

    private final JwsGenerator jwsGenerator = new JwsGenerator();

    public AuthTokenGenerator(JsonWebKeySet jwks, UUID appInstanceId) {
        this.signingKey = new JwksKeyUtil().getSigningKey(jwks);
        Objects.requireNonNull(signingKey, "Signing key not found in JsonWebKeySet");
        this.applicationInstanceId = appInstanceId;
    }

    /**
     * Generate the DID auth token
     * @return auth token jwt
     */
    public String generate() {
        JwtClaims claims = new JwtClaims();
        claims.setIssuer(applicationInstanceId.toString());
        claims.setSubject(applicationInstanceId.toString());
        claims.setAudience(AUDIENCE);
        claims.setExpirationTimeMinutesInTheFuture(EXPIRE_MINUTES);
        // Backdating not-before by 2 minutes lets a verifier whose clock is up to 2 minutes behind
        // still accept the token.
        claims.setNotBeforeMinutesInThePast(NOT_BEFORE_MINUTES);
        claims.setGeneratedJwtId();
        claims.setIssuedAtToNow();
        try {
            // createJws signs the claims JSON with the stored key; only a failed serialization
            // becomes AuthenticationException.
            return jwsGenerator.createJws(claims.toJson(), signingKey).getCompactSerialization();
        } catch (JoseException e) {
            throw new AuthenticationException(e);
        }
    }
}
