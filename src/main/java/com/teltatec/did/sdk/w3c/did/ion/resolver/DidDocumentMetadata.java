package com.teltatec.did.sdk.w3c.did.ion.resolver;

import lombok.Getter;
import lombok.Setter;

/**
 * The resolver's metadata on a resolved DID document: its canonical identifier.
 */
@Getter
@Setter
public class DidDocumentMetadata {
    private String canonicalId;
}
