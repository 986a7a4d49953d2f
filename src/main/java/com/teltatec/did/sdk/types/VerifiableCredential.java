package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

/**
 * This is a representation of a JWT that wraps {@link Credential}
 */
@Instrumented
public class VerifiableCredential {

    private Credential credential;
    /**
     * The JWT is stored separately from the credential. Nothing here derives one from the other or
     * checks that they match.
     */
    private String jwt;

    /**
     * Construct a VerifiableCredential Object
     */
    public VerifiableCredential() {
    }

    /**
     * Construct a VerifiableCredential Object with a credential and its JWT
     *
     * @param credential           the credential associated with this VerifiableCredential
     * @param signedAttributesJwt the JWT represented by Base64 encoding
     */
    public VerifiableCredential(final Credential credential, final String signedAttributesJwt) {
        // The JWT is stored exactly as passed. It is not parsed or checked against the credential.
        this.credential = credential;
        this.jwt = signedAttributesJwt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VerifiableCredential that = (VerifiableCredential) o;

        // Both parts must match. The same credential with a different JWT string is unequal.
        return Objects.equals(credential, that.credential)
                && Objects.equals(jwt, that.jwt);
    }

    /**
     * Get the credential that this verifiable credential represents
     *
     * @return the credential that this verifiable credential represents
     */
    public Credential getCredential() {
        return credential;
    }

    /**
     * Get the JWT contained by the VerifiableCredential
     *
     * @return the JWT contained by the VerifiableCredential
     */
    public String getJwt() {
        return jwt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(credential, jwt);
    }

    /**
     * Set the credential of a verifiable credential
     *
     * @param credential the credential of a verifiable credential
     */
    public void setCredential(final Credential credential) {
        this.credential = credential;
    }

    /**
     * Set the JWT of a verifiable credential
     *
     * @param jwt the JWT of a verifiable credential
     */
    public void setJwt(final String jwt) {
        this.jwt = jwt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The whole JWT string appears in the output.
        return "VerifiableCredential{" +
                "credential=" + credential +
                ", jwt='" + jwt + '\'' +
                '}';
    }
}
