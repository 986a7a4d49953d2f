/*
 * Holds a challenge id and an expiry instant. The factory methods fill the id with a fresh random
 * UUID string, and create() leaves expiresAt null.
 */
package com.teltatec.did.sdk.client.service.model;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Instant;
import java.util.Objects;
import java.util.UUID;

/**
 * This represents a challenge with an optional expiration time
 */

@Instrumented
public class Challenge {

  private String id;
  private Instant expiresAt;

  /**
   * Same as createWithExpiration(null), so every call gets a new random id and no expiry.
   */
  public static Challenge create() {
    return createWithExpiration(null);
  }

  public static Challenge createWithExpiration(Instant expiresAt) {
    return new Challenge(UUID.randomUUID().toString(), expiresAt);
  }

  /**
   * Leaves id and expiresAt null until the setters or a deserializer fill them.
   */
  public Challenge() {
  }

  public Challenge(String id, Instant expiresAt) {
    this.id = id;
    this.expiresAt = expiresAt;
  }

  /**
   * Uses instanceof rather than a class check, so a subclass instance with the same id and expiry
   * compares equal. Two challenges whose id and expiry are both null are also equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof Challenge))
      return false;
    Challenge challenge = (Challenge) o;
    return Objects.equals(id, challenge.id) && Objects.equals(expiresAt, challenge.expiresAt);
  }

  public Instant getExpiresAt() {
    return expiresAt;
  }

  public String getId() {
    return id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, expiresAt);
  }

  public void setExpiresAt(Instant expiresAt) {
    this.expiresAt = expiresAt;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return "Challenge{" +
        "id=" + id +
        ", expiresAt=" + expiresAt +
        '}';
  }
}
