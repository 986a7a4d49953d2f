/*
 * JSON-mapped DID method entry holding an id, a type, a controller and the public key as a raw JWK
 * map from member names to values. It implements DidMethod, whose getId it overrides, and the
 * no-arg constructor and setters let a JSON adapter populate it.
 */
package com.teltatec.did.sdk.w3c.did.document;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Objects;

/**
 * An instantiation of a method, described by an identifier, a type,
 * a controller and a public key in JWK serialization.
 */
@Instrumented
public class DidMethodInstance implements DidMethod {

	private String controller;

	private String id;

	/**
	 * Raw JWK members keyed by name. The map is compared with Map.equals, so key order is
	 * irrelevant but every value must be equal.
	 */
	private Map<String, Object> publicKeyJwk;

	private String type;

	/**
	 * Default constructor for Json deserialization.
	 */
	public DidMethodInstance() {
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final DidMethodInstance that = (DidMethodInstance) o;
		return Objects.equals(id, that.id)
				&& Objects.equals(publicKeyJwk, that.publicKeyJwk)
				&& Objects.equals(type, that.type)
				&& Objects.equals(controller, that.controller);
	}

	public String getController() {
		return controller;
	}

	@Override
	public String getId() {
		return id;
	}

	public Map<String, Object> getPublicKeyJwk() {
		return publicKeyJwk;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal instances hash alike.
		return Objects.hash(id, publicKeyJwk, type, controller);
	}

	public void setController(final String controller) {
		this.controller = controller;
	}

	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's map reference, so later changes to that map show through this instance
	 * and change its hash code.
	 */
	public void setPublicKeyJwk(final Map<String, Object> PublicKeyJwk) {
		this.publicKeyJwk = PublicKeyJwk;
	}

	public void setType(final String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DidMethodInstance{"
				+ "id='" + id + '\''
				+ ", publicKeyJwk=" + publicKeyJwk
				+ ", type='" + type + '\''
				+ ", controller='" + controller + '\''
				+ '}';
	}
}
