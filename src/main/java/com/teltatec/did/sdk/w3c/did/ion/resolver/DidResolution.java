package com.teltatec.did.sdk.w3c.did.ion.resolver;

import com.squareup.moshi.Json;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of resolving a DID, holding the DID document and its metadata.
 */
@Getter
@Setter
public class DidResolution {
    @Json(name = "@context")
    private String context;

    private DidDocument didDocument;

    private DidDocumentMetadata didDocumentMetadata;

}
