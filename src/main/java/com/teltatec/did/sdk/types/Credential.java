/*
 * Models a credential document: its context list, id, types, issuer, issuance and expiration
 * instants, subject, proof, status and ping data. Each field is a mutable property stored by
 * reference. Equality and hashing cover all ten fields, so two credentials match only when every
 * nested object also reports equal.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.Json;

import java.time.Instant;
import java.util.List;
import java.util.Objects;

@Instrumented
public class Credential {
    @Json(name = "@context")
    private List<String> context;
    private String id;
    private List<String> type;
    private String issuer;
    /**
     * The issuance and expiration dates are Instants, so they compare by exact moment; how they
     * are read from JSON depends on the Moshi adapter in use.
     */
    private Instant issuanceDate;
    private Instant expirationDate;
    private CredentialSubject credentialSubject;
    private CredentialProof proof;
    private CredentialStatus credentialStatus;
    private PingData ping;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Credential that = (Credential) o;
        // Nested objects such as the subject, proof and status are compared through their own
        // equals, so those classes must define value equality for two credentials to match.
        return Objects.equals(context, that.context) &&
                Objects.equals(id, that.id) &&
                Objects.equals(type, that.type) &&
                Objects.equals(issuer, that.issuer) &&
                Objects.equals(issuanceDate, that.issuanceDate) &&
                Objects.equals(expirationDate, that.expirationDate) &&
                Objects.equals(credentialSubject, that.credentialSubject) &&
                Objects.equals(proof, that.proof) &&
                Objects.equals(credentialStatus, that.credentialStatus) &&
                Objects.equals(ping, that.ping);
    }

    public List<String> getContext() {
        return context;
    }

    public CredentialStatus getCredentialStatus() {
        return credentialStatus;
    }

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public Instant getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public Instant getIssuanceDate() {
        return issuanceDate;
    }

    public String getIssuer() {
        return issuer;
    }

    public PingData getPing() {
        return ping;
    }

    public CredentialProof getProof() {
        return proof;
    }

    public List<String> getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // The hash covers the same ten fields as equals, in the same order, which keeps the equals
        // and hashCode contract intact.
        return Objects.hash(context, id, type, issuer, issuanceDate, expirationDate, credentialSubject, proof, credentialStatus, ping);
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here and alter
     * the hash of a credential already stored in a hash-based set.
     */
    public void setContext(List<String> context) {
        this.context = context;
    }

    public void setCredentialStatus(CredentialStatus credentialStatus) {
        this.credentialStatus = credentialStatus;
    }

    public void setCredentialSubject(CredentialSubject credentialSubject) {
        this.credentialSubject = credentialSubject;
    }

    public void setExpirationDate(Instant expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssuanceDate(Instant issuanceDate) {
        this.issuanceDate = issuanceDate;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPing(PingData ping) {
        this.ping = ping;
    }

    public void setProof(CredentialProof proof) {
        this.proof = proof;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Credential{" +
                "context=" + context +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", issuer='" + issuer + '\'' +
                ", issuanceDate=" + issuanceDate +
                ", expirationDate=" + expirationDate +
                ", credentialSubject=" + credentialSubject +
                ", proof=" + proof +
                ", credentialStatus=" + credentialStatus +
                ", ping=" + ping +
                '}';
    }
}
