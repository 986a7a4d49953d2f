/*
 * Collects public keys from a long-form document's delta patches, for the parser to turn into
 * JWKs.
 */
package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.w3c.did.ion.sidetree.Delta;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.Document;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.IonPublicKey;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.LongFormDocument;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Utility class for extracting IonPublicKey from a LongFormDocument
 */
public class IonPublicKeyUtil {

    private IonPublicKeyUtil() {
    }

    public static List<IonPublicKey> getIonPublicKeys(LongFormDocument doc) {
        Optional<List<Patch>> patches = Optional.ofNullable(doc)
                .map(LongFormDocument::getDelta)
                .map(Delta::getPatches);

        // A null document, delta or patch list gives an empty, immutable list.
        if (!patches.isPresent()) {
            return Collections.emptyList();
        }
        List<IonPublicKey> publicKeys = new ArrayList<>();
        // Keys are appended in patch order, and duplicates across patches are kept.
        for (Patch p : patches.get()) {
            String action = p.getAction();
            // Action names are matched ignoring case. A replace patch contributes its document's
            // keys, add-public-keys contributes its own list, and any other action is ignored.
            if ("replace".equalsIgnoreCase(action)) {
                Optional.ofNullable(p.getDocument())
                        .map(Document::getPublicKeys)
                        .ifPresent(publicKeys::addAll);
            } else if ("add-public-keys".equalsIgnoreCase(action)) {
                Optional.ofNullable(p.getPublicKeys()).ifPresent(publicKeys::addAll);
            }
        }
        return publicKeys;
    }
}
