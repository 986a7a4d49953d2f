/*
 * Resolves a web DID to a document address, downloads and deserializes that document, and turns
 * its embedded keys into a key set for a WebDid. parse drives the steps: WebDidUrlResolver gives
 * the URL, the UrlReader fetches the text, JSON mapping yields a DidDocument, and collectAllJwks
 * gathers the keys. Read failures become InvalidDidException naming both the DID and the URL.
 */
package com.teltatec.did.sdk.w3c.did.web;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.w3c.did.DidParser;
import com.teltatec.did.sdk.w3c.did.document.DidDocument;
import com.teltatec.did.sdk.w3c.did.document.DidMethod;
import com.teltatec.did.sdk.w3c.did.document.DidMethodInstance;
import com.teltatec.did.sdk.w3c.did.util.DidDocumentUtil;
import com.teltatec.did.sdk.w3c.did.util.UrlReader;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Instrumented
public class WebDidParser implements DidParser {

  private static final Logger logger = LoggerFactory.getLogger(WebDidParser.class);

  private final UrlReader urlReader;

  /**
   * Uses a UrlReader built with the builder's defaults.
   */
  public WebDidParser() {
    this(UrlReader.builder().build());
  }

  public WebDidParser(UrlReader urlReader) {
    this.urlReader = urlReader;
  }

  /**
   * Each list must be non-null, since its stream is opened directly. Entries that are not
   * DidMethodInstance are skipped, and distinct drops keys equal to one already collected, keeping
   * first-seen order.
   */
  private List<JsonWebKey> collectAllJwks(List<DidMethod>... toCollect) {
    return Stream
        .of(toCollect)
        .flatMap(Collection::stream)
        .filter(DidMethodInstance.class::isInstance)
        .map(DidMethodInstance.class::cast)
        .map(DidDocumentUtil::toJsonWebKey)
        .distinct()
        .toList();
  }

  private <T> T stringToObject(String serializedDid, Class<T> clazz) throws IOException {
    return new JsonUtil.Builder().build().adapter(clazz).fromJson(serializedDid);
  }

  @Override
  public String getMethod() {
    return "web";
  }

  @Override
  public WebDid parse(String did) throws InvalidDidException {
    String didUrl = WebDidUrlResolver.resolveDidUrl(did);
    try {
      DidDocument document = stringToObject(
          urlReader.readFromUrl(didUrl),
          DidDocument.class
      );

      //need to add these to the jwks
      List<JsonWebKey> jwks =
          collectAllJwks(
              document.getVerificationMethod(),
              document.getAuthentication(),
              document.getAssertionMethod()
          );

      JsonWebKeySet jwks1 = new JsonWebKeySet(jwks);
      // The stored DID is the input string, not the resolved URL. The two-argument constructor
      // picks the signing key from this set.
      return new WebDid(did, jwks1);
    } catch (IOException e) {
      throw new InvalidDidException("Unable to fetch Web DID document: " + did + " -> " + didUrl,
          e
      );
    }
  }
}
