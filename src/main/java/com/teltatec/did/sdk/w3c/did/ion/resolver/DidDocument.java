/*
 * Receives the DID document part of a resolver response, which the parser reads for its
 * verification methods.
 */
package com.teltatec.did.sdk.w3c.did.ion.resolver;

import com.teltatec.did.sdk.w3c.did.ion.sidetree.IonPublicKey;
import com.squareup.moshi.Json;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DidDocument {
    @Json(name = "@context")
    private List<Object> context;

    private String id;

    private List<IonPublicKey> verificationMethod;
}
