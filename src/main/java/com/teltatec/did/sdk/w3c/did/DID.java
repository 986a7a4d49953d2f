/*
 * Contract for a DID. It exposes an optional public key set, an optional private signing key, the
 * DID string and the method name.
 */
package com.teltatec.did.sdk.w3c.did;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Optional;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;

/**
 * Decentralized Identifier.
 */
@Instrumented
public interface DID {

	Optional<JsonWebKeySet> getPublicKeys();

	Optional<PublicJsonWebKey> getPrivateSigningKey();

	String toDidString();

	String getMethod();
}
