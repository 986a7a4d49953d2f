package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.Objects;
import java.util.UUID;

/**
 * This is a common class for expiration signatures used throughout the sdk
 */
@Instrumented
public class ExpirationSignature {

    private UUID applicationInstanceId;
    private String hash;
    private String expiryTimestamp;
    private String expirySignature;

    /**
     * Construct an ExpirationSignature Object
     */
    public ExpirationSignature() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExpirationSignature that = (ExpirationSignature) o;

        // The timestamp is compared as raw text, so "090" and "90" are unequal even though both
        // give the same instant.
        return Objects.equals(applicationInstanceId, that.applicationInstanceId)
                && Objects.equals(hash, that.hash)
                && Objects.equals(expiryTimestamp, that.expiryTimestamp)
                && Objects.equals(expirySignature, that.expirySignature);
    }

    /**
     * Get the application instance ID
     *
     * @return the application instance ID
     */
    public UUID getApplicationInstanceId() {
        return applicationInstanceId;
    }


    /**
     * Get the expiry instant
     *
     * @return the expiry instant or null if not set
     */
    public Instant getExpiryInstant() {
        // An unset timestamp gives null instead of failing to parse.
        if (expiryTimestamp != null) {
            // The timestamp holds whole seconds since the epoch, so "90" gives 90 seconds after
            // the epoch. Text that is not a decimal long throws NumberFormatException.
            long expiry = Long.parseLong(expiryTimestamp);
            return Instant.ofEpochSecond(expiry);
        } else {
            return null;
        }
    }

    /**
     * Get the signature value
     *
     * @return the signature value
     */
    public String getExpirySignature() {
        return expirySignature;
    }

    /**
     * Get the timestamp value
     *
     * @return the timestamp value
     */
    public String getExpiryTimestamp() {
        return expiryTimestamp;
    }

    /**
     * Get the hash value
     *
     * @return the hash value
     */
    public String getHash() {
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(applicationInstanceId, hash, expiryTimestamp, expirySignature);
    }

    /**
     * Set the application instance ID
     *
     * @param applicationInstanceId the application instance ID
     */
    public void setApplicationInstanceId(final UUID applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    /**
     * Set the expiry instant
     *
     * @param expiryInstant the expiry instant
     */
    public void setExpiryInstant(final Instant expiryInstant) {
        // Sub-second precision is dropped: 1500 ms is stored as "1". Integer division rounds
        // toward zero, so -1500 ms becomes "-1". A null instant throws NullPointerException. An
        // instant too large for epoch millis throws ArithmeticException.
        String expiryTimestamp = Long.toString(expiryInstant.toEpochMilli() / 1000);
        setExpiryTimestamp(expiryTimestamp);
    }

    /**
     * Set the signature value
     *
     * @param signature the signature value
     */
    public void setExpirySignature(final String signature) {
        this.expirySignature = signature;
    }

    /**
     * Set the time stamp
     *
     * @param expiryTimestamp the time stamp
     */
    public void setExpiryTimestamp(final String expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    /**
     * Set the hash
     *
     * @param hash the hash
     */
    public void setHash(final String hash) {
        this.hash = hash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "ExpirationSignature{" +
                "applicationInstanceId=" + applicationInstanceId +
                ", hash='" + hash + '\'' +
                ", expiryTimestamp='" + expiryTimestamp + '\'' +
                ", expirySignature='" + expirySignature + '\'' +
                '}';
    }
}
