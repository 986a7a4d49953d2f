/*
 * Records a registration: the hash with its timestamp and signature, the transaction, partition
 * and application-instance ids, a list of expiration signatures, and creation and update instants.
 * Every field has a plain getter and setter. The setter for the expiration list stores its own
 * read-only copy. Equality, hashing and toString all cover the same nine fields.
 */
package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@Instrumented
public class ClaimRegistration {
    private UUID applicationInstanceId;
    private String hash;
    private UUID transactionId;
    private String partitionId;
    /**
     * The hash timestamp is kept as a String, unlike createdAt and updatedAt, so no date format is
     * checked when it is set.
     */
    private String hashTimestamp;
    private String hashSignature;
    private List<ExpirationSignature> idExpiries;
    private Instant createdAt;
    private Instant updatedAt;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses instanceof rather than a getClass comparison, so an instance of a subclass can
        // equal a ClaimRegistration with the same nine field values.
        if (!(o instanceof ClaimRegistration)) return false;
        ClaimRegistration that = (ClaimRegistration) o;
        return Objects.equals(applicationInstanceId, that.applicationInstanceId) &&
                Objects.equals(hash, that.hash) &&
                Objects.equals(transactionId, that.transactionId) &&
                Objects.equals(partitionId, that.partitionId) &&
                Objects.equals(hashTimestamp, that.hashTimestamp) &&
                Objects.equals(hashSignature, that.hashSignature) &&
                Objects.equals(idExpiries, that.idExpiries) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(updatedAt, that.updatedAt);
    }

    public UUID getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    public String getHash() {
        return hash;
    }

    public String getHashSignature() {
        return hashSignature;
    }

    public String getHashTimestamp() {
        return hashTimestamp;
    }

    public List<ExpirationSignature> getIdExpiries() {
        return idExpiries;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public UUID getTransactionId() {
        return transactionId;
    }

    public Instant getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int hashCode() {
        // The hash covers exactly the fields that equals compares, which keeps equal objects in
        // the same hash bucket; any field added to one method must be added to the other.
        return Objects.hash(applicationInstanceId, hash, transactionId, partitionId, hashTimestamp, hashSignature, idExpiries, createdAt, updatedAt);
    }

    public void setApplicationInstanceId(UUID applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    public void setCreatedAt(Instant createdAt) {
        this.createdAt = createdAt;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHashSignature(String hashSignature) {
        this.hashSignature = hashSignature;
    }

    public void setHashTimestamp(String hashTimestamp) {
        this.hashTimestamp = hashTimestamp;
    }

    public void setIdExpiries(List<ExpirationSignature> idExpiries) {
        // Null stays null. Any other list is copied, then wrapped as read-only. For example, if a
        // caller passes a two-item list and later adds a third item, this object still holds two,
        // and getIdExpiries returns a list that rejects changes.
        this.idExpiries = idExpiries == null ? null : Collections.unmodifiableList(new ArrayList<>(idExpiries));
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public void setTransactionId(UUID transactionId) {
        this.transactionId = transactionId;
    }

    public void setUpdatedAt(Instant updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // String fields are shown in single quotes, while UUIDs, instants and the list are printed
        // bare.
        return "ClaimRegistration{" +
                "applicationInstanceId=" + applicationInstanceId +
                ", hash='" + hash + '\'' +
                ", transactionId=" + transactionId +
                ", partitionId='" + partitionId + '\'' +
                ", hashTimestamp='" + hashTimestamp + '\'' +
                ", hashSignature='" + hashSignature + '\'' +
                ", idExpiries=" + idExpiries +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
