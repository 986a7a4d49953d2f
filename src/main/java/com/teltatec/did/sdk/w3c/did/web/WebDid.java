/*
 * Represents a DID of method "web" whose string form is kept exactly as given, together with an
 * optional signing key and key set exposed through Optional.
 */
package com.teltatec.did.sdk.w3c.did.web;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.w3c.did.DID;

import java.util.Optional;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;

/**
 * Web method DID.
 */
@Instrumented
public class WebDid implements DID {

  private final String didString;
  //This represents the signing key used within the JWKS
  private final PublicJsonWebKey privateSigningKey;
  private final JsonWebKeySet jwks;

  /**
   * Derives the signing key by asking JwksKeyUtil for an elliptic-curve signing key in the set. A
   * null set yields a null key, so both getters then return empty Optionals.
   */
  public WebDid(String didString, JsonWebKeySet jwks) {
    this(
        didString,
        jwks == null ? null
                     : new JwksKeyUtil().getEllipticCurveSigningKey(jwks),
        jwks
    );
  }

  public WebDid(
      String didString,
      PublicJsonWebKey privateSigningKey,
      JsonWebKeySet jwks) {

    this.didString = didString;
    this.privateSigningKey = privateSigningKey;
    this.jwks = jwks;
  }

  @Override
  public String getMethod() {
    return "web";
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
  public String toDidString() {
    return didString;
  }

  @Override
  public String toString() {
    // Leaves out the signing key, printing only the DID string and the key set.
    return "WebDid{" +
        "didString='" + didString + '\'' +
        ", jwks=" + jwks +
        '}';
  }
}
