/*
 * Reverses JwkDidCreator: it strips "did:jwk:" and any fragment, decodes the rest from base64url
 * and parses the result as a JWK.
 */
package com.teltatec.did.sdk.w3c.did.jwk;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.w3c.did.DidParser;

import org.jose4j.base64url.Base64Url;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.lang.JoseException;

/**
 * Parses "did:jwk" DIDs: the key is the DID itself, so nothing is fetched.
 */
public class JwkDidParser implements DidParser {
  @Override
  public String getMethod() {
    return "jwk";
  }

  @Override
  public JwkDid parse(String did) throws InvalidDidException {
    if (did == null || !did.startsWith("did:jwk:")) {
      throw new InvalidDidException("Missing DID JWK prefix: " + did);
    }
    String encoded = did.substring("did:jwk:".length());
    // A DID URL such as "did:jwk:<encoded>#0" names a key within the DID; only the part before '#'
    // is the encoded key.
    int fragment = encoded.indexOf('#');
    if (fragment >= 0) {
      encoded = encoded.substring(0, fragment);
    }
    try {
      JsonWebKey key = JsonWebKey.Factory.newJwk(Base64Url.decodeToUtf8String(encoded));
      return new JwkDid(encoded, new JsonWebKeySet(key));
    } catch (JoseException | IllegalArgumentException e) {
      throw new InvalidDidException("Invalid JWK DID: " + did, e);
    }
  }
}
