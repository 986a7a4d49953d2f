package com.teltatec.did.sdk.w3c.did;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.exception.InvalidDidException;

import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

/**
 * Creates the JWS compact serialization of the provided arbitrary payload
 * signed by the provided DID's private key.
 */
@Instrumented
public class DidJwsGenerator {

	/**
	 * Return the DID's private signing key and provide a clean exception if
	 * the DID does not have a signing key.
	 */
	private PublicJsonWebKey getSigningKey(DID did) {
		// An empty Optional becomes InvalidDidException("Missing signing key").
		return did.getPrivateSigningKey()
				.orElseThrow(() -> new InvalidDidException("Missing signing key"));
	}

	/**
	 * Wrap jose4j {@link JsonWebSignature#sign()} to throw a
	 * {@link DidException} on failure.
	 * 
	 * @param jws the signature to sign
	 * @return the signed jws
	 * @throws DidException if signing fails
	 */
	private JsonWebSignature sign(JsonWebSignature jws) {
		try {
			jws.sign();
			return jws;
		} catch (JoseException e) {
			throw new DidException(e);
		}
	}

	/**
	 * Converts a byte array into a signed JWS, complete with the
	 * header that references the provided DID.
	 * 
	 * @param payload the payload bytes
	 * @param didFactory the DID holding the signing key
	 * @return the signed JWS
	 */
	public JsonWebSignature createJws(byte[] payload, DID didFactory) {
		// Key and headers are set before the payload, and signing comes last because the signature
		// covers both.
		JsonWebSignature jws = createJws(didFactory);
		jws.setPayloadBytes(payload);
		return sign(jws);
	}

	/**
	 * Converts a string into a signed JWS, complete with the header
	 * that references the provided DID.
	 * 
	 * @param payload the payload string
	 * @param didFactory the DID holding the signing key
	 * @return the signed JWS
	 */
	public JsonWebSignature createJws(String payload, DID didFactory) {
		JsonWebSignature jws = createJws(didFactory);
		jws.setPayload(payload);
		return sign(jws);
	}

	/**
	 * Create an unsigned JWS keyed with the DID's private signing key.
	 * 
	 * @param didFactory the DID holding the signing key
	 * @return the unsigned JWS
	 * @throws InvalidDidException if the DID has no signing key
	 */
	private JsonWebSignature createJws(DID didFactory) {
		PublicJsonWebKey signingKey = getSigningKey(didFactory);
		// Key ID referencing the signing key within the DID.
		final String kid = didFactory.toDidString() + "#" + signingKey.getKeyId();
		JsonWebSignature jws = new JsonWebSignature();
		jws.setKey(signingKey.getPrivateKey());
		jws.setKeyIdHeaderValue(kid);
		// The algorithm comes from the key itself, so header and key always agree.
		jws.setAlgorithmHeaderValue(signingKey.getAlgorithm());
		return jws;
	}
}
