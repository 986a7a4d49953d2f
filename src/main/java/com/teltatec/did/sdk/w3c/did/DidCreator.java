package com.teltatec.did.sdk.w3c.did;

import org.jose4j.jwk.JsonWebKeySet;

import java.util.UUID;

/**
 * Interface for DID creating implementations, one per method.
 *
 * @see DidParser
 */
public interface DidCreator {
	/**
	 * @param recoveryKid the identity the DID is created for (an application instance ID)
	 * @param publicKeys  its keys; a private signing key among them lets the DID sign
	 */
	DID createDID(UUID recoveryKid, JsonWebKeySet publicKeys);

	/**
	 * The method this creator is registered under, as in "did:METHOD:...".
	 */
	String getMethod();
}
