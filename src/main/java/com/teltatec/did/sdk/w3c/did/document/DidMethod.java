package com.teltatec.did.sdk.w3c.did.document;

/**
 * A verification method of a DID document: either declared in full ({@link DidMethodInstance})
 * or referenced by its identifier.
 */
public interface DidMethod {
	String getId();
}
