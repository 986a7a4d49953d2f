package com.teltatec.did.sdk.client.service.model;

import java.time.Instant;
import java.util.Objects;
import java.util.UUID;

/**
 * A mail held for an application instance by the ID routing service. Its content is the nested
 * JWT (signed by the sender, encrypted for the receiver).
 */
public class Mail {
  private UUID id;
  private String content;
  private Instant createdAt;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Instant getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Instant createdAt) {
    this.createdAt = createdAt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Mail mail = (Mail) o;
    return Objects.equals(id, mail.id) && Objects.equals(content, mail.content) && Objects.equals(createdAt, mail.createdAt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, content, createdAt);
  }

  @Override
  public String toString() {
    // The content is left out: it is the whole encrypted JWT.
    return "Mail{id=" + id + ", createdAt=" + createdAt + '}';
  }
}
