/*
 * Derives a did:jwk from the set's elliptic-curve signing key. The key's public JSON,
 * base64url-encoded, is the method-specific part, and the DID keeps both the signing key and a set
 * holding only its public form.
 */
package com.teltatec.did.sdk.w3c.did.jwk;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.w3c.did.DidCreator;

import java.util.UUID;

import org.jose4j.base64url.Base64Url;
import org.jose4j.jwk.EllipticCurveJsonWebKey;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.lang.JoseException;

/**
 * Creates "did:jwk" DIDs: the method-specific part is the base64url of the public signing key's
 * JSON.
 */
public class JwkDidCreator implements DidCreator {
  private final JwksKeyUtil jwksKeyUtil = new JwksKeyUtil();

  @Override
  public String getMethod() {
    return "jwk";
  }

  @Override
  public JwkDid createDID(UUID recoveryKid, JsonWebKeySet publicKeys) {
    EllipticCurveJsonWebKey signingKey = jwksKeyUtil.getEllipticCurveSigningKey(publicKeys);
    if (signingKey == null) {
      throw new InvalidDidException("No elliptic curve signing key to create a JWK DID from");
    }
    // PUBLIC_ONLY drops the private part, so the encoded DID carries only the public key.
    String publicJson = signingKey.toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY);
    try {
      // Parsing the public JSON again yields a separate key object for the public set, apart from
      // the signing key.
      PublicJsonWebKey publicKey = PublicJsonWebKey.Factory.newPublicJwk(publicJson);
      return new JwkDid(Base64Url.encodeUtf8ByteRepresentation(publicJson), signingKey, new JsonWebKeySet(publicKey));
    } catch (JoseException e) {
      // Failures from JOSE surface as InvalidDidException, with the cause kept.
      throw new InvalidDidException("Unable to create JWK DID", e);
    }
  }
}
