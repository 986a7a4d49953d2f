/*
 * Turns a did:ion string into an IonDid, choosing a path by the number of colon-separated parts. A
 * short-form DID has its keys fetched from a remote resolver over HTTP. A long-form DID carries a
 * Base64URL JSON document; its suffix data must hash to the given suffix before its keys are
 * taken. Both paths read JSON through stringToObject and raise InvalidDidException on rejection.
 */
package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.w3c.did.DidParser;
import com.teltatec.did.sdk.w3c.did.ion.resolver.DidResolution;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.IonPublicKey;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.LongFormDocument;
import com.teltatec.did.sdk.w3c.did.util.DidDocumentUtil;

import java.io.IOException;
import java.util.Base64;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IonDidParser implements DidParser {

    /**
     * The %s slot receives only the suffix, because the prefix is already in the template.
     */
    private static final String DID_ION_RESOLVER_URL = "https://beta.discover.did.microsoft.com/1.0/identifiers/did:ion:%s";

    private static final Logger logger = LoggerFactory.getLogger(IonDidParser.class);

    private JsonWebKeySet resolveShortFormDid(String didIon) {
        try {
            String resolverUrl = String.format(DID_ION_RESOLVER_URL, didIon);

            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(resolverUrl).build();
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // A status other than 200, or a missing body, is logged, the response is closed and
            // the DID is rejected instead of yielding an empty key set.
            if (response.code() != 200 || body == null) {
                logger.warn("Response from DID Resolver has response {} and body {}", response.code(), body);
                response.close();
                throw new InvalidDidException("Unable to resolve short form Ion DID " + didIon);
            }

            DidResolution resolution = stringToObject(body.string(), DidResolution.class);
            List<IonPublicKey> ionPublicKeys = resolution.getDidDocument().getVerificationMethod();
            JsonWebKeySet keys = new JsonWebKeySet();
            // A null method list yields an empty set, and methods without a JWK are skipped rather
            // than failing the lookup.
            if (ionPublicKeys != null) {
                ionPublicKeys.stream()
                        .filter(k -> k.getPublicKeyJwk() != null)
                        .map(DidDocumentUtil::toJsonWebKey)
                        .forEach(keys::addJsonWebKey);
            }
            return keys;
        } catch (IOException e) {
            throw new InvalidDidException("Unable to resolve short form Ion DID " + didIon, e);
        }
    }

    private <T> T stringToObject(String data, Class<T> clazz) throws IOException {
        return new JsonUtil.Builder().build().adapter(clazz).fromJson(data);
    }

    @Override
    public String getMethod() {
        return "ion";
    }

    @Override
    public IonDid parse(String did) {
        if (!did.startsWith("did:ion:")) {
            throw new InvalidDidException("Missing DID ION prefix: " + did);
        }
        // did:ion:abc gives three parts (short form) and did:ion:abc:xyz gives four (long form);
        // split drops trailing empty strings, so did:ion:abc: also counts as three.
        String[] didParts = did.split(":");
        if (didParts.length == 3) {
            String suffix = didParts[2];
            //##################### short form DID ###############################
            JsonWebKeySet keys = resolveShortFormDid(suffix);
            return new IonDid(suffix, keys);
        } else if (didParts.length != 4) {
            throw new InvalidDidException("Invalid Ion DID: " + did);
        }
        //#################### long form DID ###############################
        String suffix = didParts[2];
        String encodedDoc = didParts[3];
        String ionDoc = new String(Base64.getUrlDecoder().decode(encodedDoc));

        LongFormDocument doc;
        try {
            doc = stringToObject(ionDoc, LongFormDocument.class);
        } catch (IOException e) {
            throw new InvalidDidException("Error parsing Ion DID: " + did, e);
        }

        // Binds the document to the suffix: the suffix must equal the multihash of the canonical
        // JSON of the suffix data, so a document from another DID fails here.
        if (!suffix.equals(IonDidUtil.hashObject(doc.getSuffixData()))) {
            throw new InvalidDidException("DID suffix does not match long form suffix data");
        }

        List<IonPublicKey> ionPublicKeys = IonPublicKeyUtil.getIonPublicKeys(doc);
        JsonWebKeySet keys = new JsonWebKeySet();
        // Unlike the short-form path, one key that cannot be converted aborts the whole parse.
        for (IonPublicKey ionPublicKey : ionPublicKeys) {
            try {
                JsonWebKey key = DidDocumentUtil.toJsonWebKey(ionPublicKey);
                keys.addJsonWebKey(key);
            } catch (Exception e) {
                throw new InvalidDidException("Unable to use Ion Public key: " + ionPublicKey, e);
            }
        }
        // No signing key is known when parsing, so the private key stays empty.
        return new IonDid(
                suffix,
                doc,
                encodedDoc,
                keys
        );
    }
}
