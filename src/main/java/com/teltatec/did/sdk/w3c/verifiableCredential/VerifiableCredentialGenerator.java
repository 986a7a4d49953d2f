/*
 * Issues credentials in two steps. createCredential assembles the credential object.
 * createVerifiableCredential then copies its issuer, subject id, id and dates into JWT claims,
 * embeds the whole credential as "vc" and signs the result through DidJwsGenerator with the issuer
 * DID. The second step expects a subject and an issuance date, as createCredential sets them.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.types.Credential;
import com.teltatec.did.sdk.types.CredentialSubject;
import com.teltatec.did.sdk.types.PingData;
import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.util.JwtClaimObjectWrapper;
import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.DidJwsGenerator;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.NumericDate;
import org.jose4j.lang.JoseException;

/**
 * Creates W3C credentials and their JWT form ("jwt_vc"), signed by the issuer's DID.
 */
public class VerifiableCredentialGenerator {
  /**
   * Always the first entry of every credential's type list.
   */
  public static final String TYPE_W3C_VERIFIABLE_CREDENTIAL = "VerifiableCredential";

  private final DidJwsGenerator jwsGenerator = new DidJwsGenerator();

  /**
   * The W3C context and type come first, then the given ones (either may be null).
   */
  public Credential createCredential(DID issuer, DID subject, List<String> types, List<String> contexts,
                                     Map<String, Object> data, PingData pingData, Instant expiresAt) {
    List<String> context = new ArrayList<>();
    context.add(OpenIDTokenFactory.CONTEXT_W3C_CREDENTIALS_URL);
    if (contexts != null) {
      context.addAll(contexts);
    }
    List<String> type = new ArrayList<>();
    type.add(TYPE_W3C_VERIFIABLE_CREDENTIAL);
    if (types != null) {
      type.addAll(types);
    }
    CredentialSubject credentialSubject = new CredentialSubject();
    credentialSubject.setId(subject.toDidString());
    credentialSubject.setData(data);

    Credential credential = new Credential();
    credential.setContext(context);
    // Each call gives a fresh random UUID URN, which becomes the JWT's jti.
    credential.setId("urn:uuid:" + UUID.randomUUID());
    credential.setType(type);
    credential.setIssuer(issuer.toDidString());
    // Issuance time is cut to whole seconds, so 12:00:05.734 becomes 12:00:05 and matches the
    // seconds-only nbf claim derived from it.
    credential.setIssuanceDate(Instant.ofEpochSecond(Instant.now().getEpochSecond()));
    // A null expiry leaves the credential without an expiration date and the JWT without an exp
    // claim.
    credential.setExpirationDate(expiresAt);
    credential.setCredentialSubject(credentialSubject);
    credential.setPing(pingData);
    return credential;
  }

  /**
   * The JWT carries the credential as its "vc" claim, with iss, sub, jti, nbf (and exp) taken from
   * the credential.
   */
  public VerifiableCredential createVerifiableCredential(DID issuer, Credential credential) {
    JwtClaims claims = new JwtClaims();
    claims.setIssuer(credential.getIssuer());
    claims.setSubject(credential.getCredentialSubject().getId());
    claims.setJwtId(credential.getId());
    // nbf is the issuance date in epoch seconds, so the JWT is valid from the moment of issuance.
    claims.setNotBefore(NumericDate.fromSeconds(credential.getIssuanceDate().getEpochSecond()));
    if (credential.getExpirationDate() != null) {
      claims.setExpirationTime(NumericDate.fromSeconds(credential.getExpirationDate().getEpochSecond()));
    }
    claims.setClaim("vc", new JwtClaimObjectWrapper<>(credential));
    try {
      // Signing uses the issuer argument and not the credential's issuer string, so callers pass
      // the DID that created the credential.
      String jwt = jwsGenerator.createJws(claims.toJson(), issuer).getCompactSerialization();
      return new VerifiableCredential(credential, jwt);
    } catch (JoseException e) {
      // JOSE failures are wrapped in DidException, with the cause kept.
      throw new DidException("Could not create the credential JWT", e);
    }
  }
}
