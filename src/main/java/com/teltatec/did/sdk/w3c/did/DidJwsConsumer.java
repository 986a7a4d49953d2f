package com.teltatec.did.sdk.w3c.did;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.exception.IonJwsSignatureMismatchException;
import com.teltatec.did.sdk.jose.SecurityProvidersUtil;

import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.lang.JoseException;

/**
 * Convert JWS compact serialized strings back into payloads.
 */
@Instrumented
public class DidJwsConsumer {
	// Statically install security providers
	static {
		// Runs once at class load, so providers are in place before any signature is verified.
		SecurityProvidersUtil.configureProviders();
	}

	/**
	 * DID support used to find the signing key.
	 */
	private final DidSupport DID_SUPPORT;

	/**
	 * Default constructor, using {@link DidSupport#INSTANCE}.
	 */
	public DidJwsConsumer() {
		this(DidSupport.INSTANCE);
	}

	/**
	 * Constructor with a specific {@link DidSupport}.
	 * 
	 * @param didSupport the DID support used to find signing keys
	 */
	public DidJwsConsumer(final DidSupport didSupport) {
		this.DID_SUPPORT = didSupport;
	}

	/**
	 * Convert a JWS compact serialized string into a token payload.
	 * 
	 * @param compactJws the compact serialized JWS
	 * @return the {@link JwtClaims} of the payload if the signature is correct
	 * @throws IonJwsSignatureMismatchException if the signature does not verify
	 *                                          against the key referenced by the
	 *                                          JWS header.
	 * @throws DidException if the JWS or its claims cannot be processed
	 */
	public JwtClaims readJwsString(String compactJws)
			throws IonJwsSignatureMismatchException {
		try {
			JsonWebSignature jws = new JsonWebSignature();
			jws.setCompactSerialization(compactJws);
			// The compact serialization must be set first because the key is found from its kid
			// header. A failed lookup throws InvalidDidException unwrapped.
			jws.setKey(DID_SUPPORT.findSigningKey(jws).getKey());

			// check the signature before reading the payload
			if (!jws.verifySignature()) {
				throw new IonJwsSignatureMismatchException();
			}

			return JwtClaims.parse(jws.getPayload());
		} catch (final JoseException | InvalidJwtException e) {
			// Both malformed JWS input and unparseable claims surface as DidException.
			throw new DidException(e);
		}
	}
}
