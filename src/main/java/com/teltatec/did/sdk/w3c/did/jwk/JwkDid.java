/*
 * Represents a DID of method "jwk" whose string form is "did:jwk:" followed by the stored encoded
 * key, together with an optional signing key and key set. The constructor stores a re-parsed copy
 * of the signing key, so later changes to the caller's key object do not reach this instance. The
 * accessors wrap the nullable key and key set in Optional, and equality and hashing use all three
 * fields.
 */
package com.teltatec.did.sdk.w3c.did.jwk;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.w3c.did.DID;

import java.util.Objects;
import java.util.Optional;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.lang.JoseException;

/**
 * JWK type DID.
 */
@Instrumented
public class JwkDid implements DID {

  private final String encodedPublicKey;

  //some extra info used to sign
  private final PublicJsonWebKey privateSigningKey;

  //some extra info used to verify
  private final JsonWebKeySet jwks;

  /**
   * Verify-only form: with no signing key, getPrivateSigningKey returns an empty Optional.
   */
  public JwkDid(String encodedPublicKey, JsonWebKeySet jwks) {
    this(encodedPublicKey, null, jwks);
  }

  public JwkDid(
      String encodedPublicKey,
      PublicJsonWebKey privateSigningKey,
      JsonWebKeySet jwks) {

    this.encodedPublicKey = encodedPublicKey;
    this.privateSigningKey = duplicate(privateSigningKey);
    this.jwks = jwks;
  }

  /**
   * Rebuilds the key from its parameters with private parts included, so the copy can still sign.
   * A null key passes through as null, and a parse failure surfaces as the unchecked
   * InvalidDidException.
   */
  private static PublicJsonWebKey duplicate(PublicJsonWebKey preDuplicate) {
    try {
      if (preDuplicate == null) {
        return null;
      }
      PublicJsonWebKey postDuplicate = PublicJsonWebKey.Factory.newPublicJwk(
          preDuplicate
              .toParams(JsonWebKey.OutputControlLevel.INCLUDE_PRIVATE)
      );
      // the copy always gets key id "0"
      postDuplicate.setKeyId("0");
      return postDuplicate;
    } catch (JoseException e) {
      throw new InvalidDidException("Unexpected error", e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JwkDid jwkDid = (JwkDid) o;
    return Objects.equals(encodedPublicKey, jwkDid.encodedPublicKey)
        && Objects.equals(privateSigningKey, jwkDid.privateSigningKey)
        && Objects.equals(jwks, jwkDid.jwks);
  }

  @Override
  public String getMethod() {
    return "jwk";
  }

  @Override
  public Optional<PublicJsonWebKey> getPrivateSigningKey() {
    return Optional.ofNullable(privateSigningKey);
  }

  @Override
  public Optional<JsonWebKeySet> getPublicKeys() {
    return Optional.ofNullable(jwks);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances get equal hash codes.
    return Objects.hash(encodedPublicKey, privateSigningKey, jwks);
  }

  @Override
  public String toDidString() {
    return "did:jwk:" + encodedPublicKey;
  }

  @Override
  public String toString() {
    return "JwkDid{" +
        "encodedPublicKey='" + encodedPublicKey + '\'' +
        ", privateSigningKey=" + privateSigningKey +
        ", jwks=" + jwks +
        '}';
  }
}
