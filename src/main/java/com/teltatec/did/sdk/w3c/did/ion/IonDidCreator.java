/*
 * Builds a long-form ION DID from a JWK set. createDID keeps only the elliptic-curve keys, wraps
 * each one as an IonPublicKey, and puts them all into a single replace patch inside a delta. One
 * commitment, derived from the recovery UUID, serves as both the update and the recovery
 * commitment. The suffix data hashes the delta and the DID suffix hashes the suffix data, while
 * the long-form document is serialized to JSON and encoded. The returned IonDid carries the
 * suffix, the document, its encoding, a public-only key set and the set's elliptic-curve signing
 * key.
 */
package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.jose.JwksKeyUtil;
import com.teltatec.did.sdk.w3c.did.DidCreator;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.Delta;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.Document;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.IonPublicKey;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.LongFormDocument;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.Patch;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.SuffixData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jose4j.jwk.EllipticCurveJsonWebKey;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;

/**
 * Creates long-form ION DIDs: the set's elliptic-curve keys go into a "replace" patch; the suffix
 * is the multihash of the suffix data, which commits to the delta and to the recovery identity.
 * The set's EC signing key (with its private part, when given) signs for the DID.
 */
public class IonDidCreator implements DidCreator {
    /**
     * Every key gets both purposes, so each published key can authenticate and make assertions.
     */
    private static final List<String> PURPOSES = Arrays.asList("authentication", "assertionMethod");

    private final JwksKeyUtil jwksKeyUtil = new JwksKeyUtil();

    @Override
    public String getMethod() {
        return "ion";
    }

    @Override
    public IonDid createDID(UUID recoveryKid, JsonWebKeySet publicKeys) {
        List<IonPublicKey> ionPublicKeys = new ArrayList<>();
        List<JsonWebKey> publicOnly = new ArrayList<>();
        for (JsonWebKey key : publicKeys.getJsonWebKeys()) {
            // Keys of any other type are skipped without error; a set holding one RSA key and one
            // EC key yields a document with only the EC key.
            if (!(key instanceof EllipticCurveJsonWebKey)) {
                continue;
            }
            IonPublicKey ionPublicKey = new IonPublicKey();
            ionPublicKey.setId(key.getKeyId());
            ionPublicKey.setType("EcdsaSecp256k1VerificationKey2019");
            // PUBLIC_ONLY keeps any private part out of the document, even when the set holds a
            // private signing key.
            ionPublicKey.setPublicKeyJwk(key.toParams(JsonWebKey.OutputControlLevel.PUBLIC_ONLY));
            ionPublicKey.setPurposes(PURPOSES);
            ionPublicKeys.add(ionPublicKey);
            // The returned key set is rebuilt from the document entries, so it holds the same
            // public keys that are published.
            publicOnly.add(com.teltatec.did.sdk.w3c.did.util.DidDocumentUtil.toJsonWebKey(ionPublicKey));
        }
        if (ionPublicKeys.isEmpty()) {
            throw new InvalidDidException("No elliptic curve key to create an ION DID from");
        }

        Document document = new Document();
        document.setPublicKeys(ionPublicKeys);
        Patch patch = new Patch();
        patch.setAction("replace");
        patch.setDocument(document);

        // The same value becomes both the update commitment and the recovery commitment.
        String commitment = Multihash.hashThenEncode(recoveryKid.toString());
        Delta delta = new Delta();
        delta.setPatches(Collections.singletonList(patch));
        delta.setUpdateCommitment(commitment);

        SuffixData suffixData = new SuffixData();
        suffixData.setDeltaHash(IonDidUtil.hashObject(delta));
        suffixData.setRecoveryCommitment(commitment);

        LongFormDocument longFormDocument = new LongFormDocument();
        longFormDocument.setDelta(delta);
        longFormDocument.setSuffixData(suffixData);

        // Base64URL without padding, so the DID holds only characters an identifier allows;
        // IonDidParser reads it back with the URL decoder.
        String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(
                IonDidUtil.objectToJson(longFormDocument).getBytes(StandardCharsets.UTF_8));
        // The suffix reaches the delta only through deltaHash, yet any change to the keys or the
        // commitment still changes the DID.
        String suffix = IonDidUtil.hashObject(suffixData);

        return new IonDid(suffix, longFormDocument, encoded, new JsonWebKeySet(publicOnly),
                jwksKeyUtil.getEllipticCurveSigningKey(publicKeys));
    }
}
