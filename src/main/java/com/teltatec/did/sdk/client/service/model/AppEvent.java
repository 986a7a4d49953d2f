/*
 * Mutable bean for an application event. It holds an id, an action string, links to an application
 * instance and a mail, a collection date and a free-form metadata map. It is the request body of
 * sendAppEvent in IdRoutingServiceApi. It defines no equals or hashCode, so two AppEvents are
 * equal only when they are the same object.
 */
package com.teltatec.did.sdk.client.service.model;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Relationship;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * This represents an AppEvent.
 */
@Instrumented
public class AppEvent {
  private UUID id;
  private String action;
  private Relationship<UUID> applicationInstance;
  private Date collectionDate;
  private Relationship<UUID> mail;
  /**
   * Values are typed as Object, so a caller can put in any value and the serializer decides how
   * each one is written.
   */
  private Map<String, Object> metadata;

  public String getAction() {
    return action;
  }

  public Relationship<UUID> getApplicationInstance() {
    return applicationInstance;
  }

  public Date getCollectionDate() {
    return collectionDate;
  }

  public UUID getId() {
    return id;
  }

  public Relationship<UUID> getMail() {
    return mail;
  }

  public Map<String, Object> getMetadata() {
    return metadata;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setApplicationInstance(Relationship<UUID> applicationInstance) {
    this.applicationInstance = applicationInstance;
  }

  public void setCollectionDate(Date collectionDate) {
    this.collectionDate = collectionDate;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public void setMail(Relationship<UUID> mail) {
    this.mail = mail;
  }

  public void setMetadata(Map<String, Object> metadata) {
    this.metadata = metadata;
  }
}
