/*
 * Holds a credential proof as five Strings: type, created, verification method, purpose and value.
 * It is a mutable bean with value equality over all five.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

@Instrumented
public class CredentialProof {
    private String type;
    /**
     * The creation time is kept as a raw String, so no date format is parsed or checked when it is
     * set or compared.
     */
    private String created;
    private String verificationMethod;
    private String proofPurpose;
    private String proofValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CredentialProof that = (CredentialProof) o;
        // All five fields are compared with null-tolerant Objects.equals, so a proof that differs
        // only in proofValue is unequal.
        return Objects.equals(type, that.type) &&
                Objects.equals(created, that.created) &&
                Objects.equals(verificationMethod, that.verificationMethod) &&
                Objects.equals(proofPurpose, that.proofPurpose) &&
                Objects.equals(proofValue, that.proofValue);
    }

    public String getCreated() {
        return created;
    }

    public String getProofPurpose() {
        return proofPurpose;
    }

    public String getProofValue() {
        return proofValue;
    }

    public String getType() {
        return type;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, created, verificationMethod, proofPurpose, proofValue);
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setProofPurpose(String proofPurpose) {
        this.proofPurpose = proofPurpose;
    }

    public void setProofValue(String proofValue) {
        this.proofValue = proofValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    @Override
    public String toString() {
        // The proof value is printed in full, along with every other field.
        return "CredentialProof{" +
                "type='" + type + '\'' +
                ", created='" + created + '\'' +
                ", verificationMethod='" + verificationMethod + '\'' +
                ", proofPurpose='" + proofPurpose + '\'' +
                ", proofValue='" + proofValue + '\'' +
                '}';
    }
}
