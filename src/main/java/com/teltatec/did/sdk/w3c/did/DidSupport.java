package com.teltatec.did.sdk.w3c.did;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.InvalidDidException;
import com.teltatec.did.sdk.jose.SecurityProvidersUtil;
import com.teltatec.did.sdk.w3c.did.ion.IonDidCreator;
import com.teltatec.did.sdk.w3c.did.ion.IonDidParser;
import com.teltatec.did.sdk.w3c.did.jwk.JwkDidCreator;
import com.teltatec.did.sdk.w3c.did.jwk.JwkDidParser;
import com.teltatec.did.sdk.w3c.did.web.WebDidParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jws.JsonWebSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Support class for parsing and creating Decentralized Identifiers by method,
 * and for finding the keys that signed a JWS. Parsers and creators are
 * configured through the {@link Builder}; {@link #getDidCreator(String)}
 * returns a creator for the provided method.
 */
@Instrumented
public class DidSupport {

	/**
	 * Logger, also used by the {@link Builder}.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DidSupport.class);

	/**
	 * Package-private so the nested Builder can log replacements.
	 */
	static Logger getLogger() {
		return logger;
	}

	/**
	 * Parsers.
	 */
	private final Map<String, DidParser> methodToParsersMap;

	/**
	 * Creators.
	 */
	private final Map<String, DidCreator> methodToCreatorsMap;

	/**
	 * The method to use if none is specified.
	 */
	private String defaultDidMethod;

	// Statically install security providers
	static {
		// This block must stay above the INSTANCE block: static initializers run in textual order,
		// so the providers are installed before the default instance is built.
		SecurityProvidersUtil.configureProviders();
	}

	/**
	 * Default instance built by the {@link Builder#build()}.
	 */
	public static final DidSupport INSTANCE;
	static {
		// Built at class load with the built-in parsers and creators and default method "ion".
		INSTANCE = new Builder().build();
	}

	/**
	 * A factory for creating {@link DidSupport} instances. This
	 * class is not thread-safe.
	 */
	
	@Instrumented
	public static class Builder {
		private final Map<String, DidParser> methodToParsersMap = new HashMap<>();
		private final Map<String, DidCreator> methodToCreatorsMap = new HashMap<>();
		/**
		 * Must name a registered creator, or createDID(UUID, JsonWebKeySet) fails with
		 * InvalidDidException.
		 */
		private String defaultDidMethod = "ion";

		/**
		 * Built-ins are registered first, so a later addParser or addCreator for the same method
		 * replaces them; the last one added wins.
		 */
		public Builder() {
			// instantiate the default implementations
			addParser(new IonDidParser());
			addParser(new JwkDidParser());
			addParser(new WebDidParser());

			addCreator(new IonDidCreator());
			addCreator(new JwkDidCreator());
		}

		/**
		 * Add a {@link DidCreator}.
		 * 
		 * @param didCreator must not be null
		 */
		public void addCreator(DidCreator didCreator) {
			Objects.requireNonNull(didCreator);
			final String method = didCreator.getMethod();
			final DidCreator existing = methodToCreatorsMap.get(method);
			// Only a different object logs a warning. Re-adding an equal creator is silent.
			if (existing != null && !existing.equals(didCreator)) {
				DidSupport.getLogger().warn("Replacing default creator for did method {}", method);
			}
			methodToCreatorsMap.put(method, didCreator);
		}

		/**
		 * Add a {@link DidParser}.
		 * 
		 * @param didParser must not be null
		 */
		public void addParser(DidParser didParser) {
			Objects.requireNonNull(didParser);
			final String method = didParser.getMethod();
			final DidParser existing = methodToParsersMap.get(method);
			// Same rule as for creators: the warning fires only when an unequal parser replaces
			// one.
			if (existing != null && !existing.equals(didParser)) {
				DidSupport.getLogger().warn("Replacing default parser for did method {}", method);
			}
			methodToParsersMap.put(method, didParser);
		}

		public DidSupport build() {
			// The builder's maps are handed over without a copy. Later add calls on this builder
			// still show through the built instance, because the parser map is wrapped only as a
			// view.
			return new DidSupport(methodToParsersMap, methodToCreatorsMap, defaultDidMethod);
		}

		/**
		 * Configure the default DID method.
		 * 
		 * @param defaultDidMethod must not be null
		 */
		public Builder withDefaultDidMethod(final String defaultDidMethod) {
			Objects.requireNonNull(defaultDidMethod);
			this.defaultDidMethod = defaultDidMethod;
			return this;
		}
	}

	/**
	 * @param methodToParsersMap parsers by method, wrapped as unmodifiable
	 * @param methodToCreatorsMap creators by method
	 * @param defaultDidMethod the method to use if none is specified
	 */
	private DidSupport(final Map<String, DidParser> methodToParsersMap,
			final Map<String, DidCreator> methodToCreatorsMap,
			final String defaultDidMethod) {
		// A read-only view; the creators map is kept as the mutable map it was given.
		this.methodToParsersMap = Collections.unmodifiableMap(methodToParsersMap);
		this.methodToCreatorsMap = methodToCreatorsMap;
		this.defaultDidMethod = defaultDidMethod;
	}

	/**
	 * Create a Decentralized Identifier with the default method.
	 */
	public DID createDID(UUID recoveryKid, JsonWebKeySet publicKeys) {
		return createDID(getDefaultDidMethod(), recoveryKid, publicKeys);
	}

	/**
	 * Create a Decentralized Identifier with a specific method.
	 */
	public DID createDID(String method, UUID recoveryKid,
			JsonWebKeySet publicKeys) {
		return getDidCreator(method).createDID(recoveryKid, publicKeys);
	}

	/**
	 * Return the key from the DID that signed the provided JWS.
	 * 
	 * @param jws with a non-null keyIdHeaderValue referencing a DID from which a
	 *            key for verifying the signature of the JWS can be found.
	 * @return never null
	 * @throws InvalidDidException if the DID is malformed or doesn't have keys.
	 */
	public JsonWebKey findSigningKey(JsonWebSignature jws) {
		// the first part is the DID
		String[] kid = jws.getKeyIdHeaderValue().split("#");
		DID did = parseDid(kid[0]);

		// the DID must have public keys
		JsonWebKeySet publicKeys = did.getPublicKeys()
				.orElseThrow(() -> new InvalidDidException("DID missing public keys"));

		// if the method is "jwk" we can't be searching by kid nor does it have one
		if ("jwk".equals(did.getMethod())) {
			final List<JsonWebKey> keys = publicKeys.getJsonWebKeys();
			if (keys.isEmpty()) {
				throw new InvalidDidException("JWK DID has no key");
			}
			return keys.get(0);
		}

		// Other methods need exactly one "#". Both "did:ion:abc" and "did:ion:abc#a#b" are
		// rejected.
		if (kid.length != 2) {
			logger.error("DID string missing key ID");
			throw new InvalidDidException("DID missing key ID");
		}

		// get the DID specific kid
		final String key = kid[1];
		// Only the key ID is matched; key type, use and algorithm are not filtered.
		JsonWebKey signingKey = publicKeys.findJsonWebKey(key, null, null, null);
		if (signingKey == null) {
			throw new InvalidDidException("No key matching key ID: " + key);
		}

		return signingKey;
	}

	/**
	 * Return the default {@link DidCreator} configured.
	 */
	public DidCreator getDefaultDidCreator() {
		return getDidCreator(getDefaultDidMethod());
	}

	/**
	 * Return the default DID method for this support instance.
	 */
	public String getDefaultDidMethod() {
		return defaultDidMethod;
	}

	/**
	 * Return a {@link DidCreator} for the specified method.
	 * 
	 * @param method must not be null
	 * @return never null
	 * @throws InvalidDidException if the method is not configured
	 */
	public DidCreator getDidCreator(String method) {
		// A null or unregistered method yields InvalidDidException, never null.
		final DidCreator creator = methodToCreatorsMap.get(method);
		if (creator == null) {
			throw new InvalidDidException("No DID creator for method: " + method);
		}
		return creator;

	}

	/**
	 * Convert the provided String into a concrete DID using the parser for its method.
	 * 
	 * @param didString the DID string, starting with "did:"
	 * @return the parsed DID
	 * @throws InvalidDidException if the string is empty, malformed or has an unsupported method
	 */
	public DID parseDid(final String didString)
			throws InvalidDidException {
		if (didString == null || didString.isEmpty()) {
			throw new InvalidDidException("Empty string");
		}
		if (!didString.startsWith("did:")) {
			throw new InvalidDidException("Missing DID prefix");
		}
		// "did:web:host" gives three parts, and the method is the second. "did:ion:" gives only
		// two because split drops trailing empty strings, so it is rejected.
		final String[] didParts = didString.split(":");
		if (didParts.length < 3) {
			throw new InvalidDidException("DID missing pieces: " + didString);
		}
		final String method = didParts[1];
		final DidParser parser = methodToParsersMap.get(method);
		if (parser == null) {
			throw new InvalidDidException("Unsupported method: " + method);
		}

		return parser.parse(didString);
	}

	/**
	 * Configure the default DID method for {@link #createDID(UUID, JsonWebKeySet)}.
	 * 
	 * @param defaultDidMethod the new default method
	 */
	public void setDefaultDidMethod(String defaultDidMethod) {
		// Unlike the builder this accepts null, and it changes the shared INSTANCE for every
		// caller. A null or unregistered value fails only later in getDidCreator.
		this.defaultDidMethod = defaultDidMethod;
	}
}
