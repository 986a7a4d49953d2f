/*
 * Maps identifiers by string handling only, with no network access: it checks the prefix, cuts any
 * fragment, splits on colons and URL-decodes each segment.
 */
package com.teltatec.did.sdk.w3c.did.web;

import com.teltatec.did.sdk.exception.InvalidDidException;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Where a web DID's document lives: "did:web:host" reads https://host/.well-known/did.json,
 * "did:web:host:a:b" reads https://host/a/b/did.json (a port is written %3A in the host).
 */
final class WebDidUrlResolver {
  private WebDidUrlResolver() {
  }

  static String resolveDidUrl(String did) {
    if (did == null || !did.startsWith("did:web:")) {
      throw new InvalidDidException("Missing DID web prefix: " + did);
    }
    String specific = did.substring("did:web:".length());
    int fragment = specific.indexOf('#');
    if (fragment >= 0) {
      specific = specific.substring(0, fragment);
    }
    String[] parts = specific.split(":");
    // "did:web:" gives parts [""] and "did:web::x" gives ["", "x"], and both fail here.
    if (parts[0].isEmpty()) {
      throw new InvalidDidException("Web DID without a host: " + did);
    }
    // Decoding turns "example.com%3A3000" into "example.com:3000", so the port survives the colon
    // split.
    StringBuilder url = new StringBuilder("https://").append(URLDecoder.decode(parts[0], StandardCharsets.UTF_8));
    // split drops trailing empty strings, so "did:web:host:" resolves like "did:web:host".
    if (parts.length == 1) {
      return url.append("/.well-known/did.json").toString();
    }
    for (int i = 1; i < parts.length; i++) {
      url.append('/').append(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
    }
    return url.append("/did.json").toString();
  }
}
