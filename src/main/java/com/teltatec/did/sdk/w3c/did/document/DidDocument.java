/*
 * Mutable JSON-mapped model of a DID document. It holds the id string, the @context list and three
 * lists of DidMethod entries for verification, authentication and assertion. The no-arg
 * constructor and setters let a JSON adapter fill the fields. equals, hashCode and toString all
 * cover the same five fields, so two documents are equal only when every field matches.
 */
package com.teltatec.did.sdk.w3c.did.document;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.json.SingleToArray;
import com.squareup.moshi.Json;

import java.util.List;
import java.util.Objects;

/**
 * Representation of the W3C Decentralized Identifier JSON.
 * 
 * @see DidMethod
 */
@Instrumented
public class DidDocument {

	@SingleToArray
	private List<DidMethod> assertionMethod;

	@SingleToArray
	private List<DidMethod> authentication;

	@SingleToArray
	@Json(name = "@context")
	private List<String> context;

	/**
	 * The DID String.
	 */
	private String id;

	@SingleToArray
	private List<DidMethod> verificationMethod;

	public DidDocument() {
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final DidDocument that = (DidDocument) o;
		// The lists are compared with List.equals, so entry order matters and a null list is not
		// equal to an empty one.
		return Objects.equals(context, that.context)
				&& Objects.equals(id, that.id)
				&& Objects.equals(verificationMethod, that.verificationMethod)
				&& Objects.equals(authentication, that.authentication)
				&& Objects.equals(assertionMethod, that.assertionMethod);
	}

	public List<DidMethod> getAssertionMethod() {
		return assertionMethod;
	}

	public List<DidMethod> getAuthentication() {
		return authentication;
	}

	public List<String> getContext() {
		return context;
	}

	public String getId() {
		return id;
	}

	public List<DidMethod> getVerificationMethod() {
		return verificationMethod;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal documents get equal hash
		// codes.
		return Objects.hash(context, id, verificationMethod, authentication, assertionMethod);
	}

	public void setAssertionMethod(
			final List<DidMethod> assertionMethod) {
		this.assertionMethod = assertionMethod;
	}

	public void setAuthentication(
			final List<DidMethod> authentication) {
		this.authentication = authentication;
	}

	public void setContext(final List<String> context) {
		this.context = context;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setVerificationMethod(
			final List<DidMethod> verificationMethod) {
		this.verificationMethod = verificationMethod;
	}

	@Override
	public String toString() {
		return "DidDocument{"
				+ "context=" + context
				+ ", id='" + id + '\''
				+ ", verificationMethod=" + verificationMethod
				+ ", authentication=" + authentication
				+ ", assertionMethod=" + assertionMethod
				+ '}';
	}
}
