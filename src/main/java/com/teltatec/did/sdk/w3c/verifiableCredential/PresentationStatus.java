package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The status of a presentation request. Defines whether the request was successful, failed, or
 * requires additional user action.
 */
@Instrumented
public class PresentationStatus {

  /**
   * Leaves the action null, so getAction returns null for statuses built this way.
   */
  public PresentationStatus(Status status) {
    this.status = status;
    this.action = null;
  }

  public PresentationStatus(Status status, PresentationAction action) {
    this.status = status;
    this.action = action;
  }

  /**
   * Both fields are set once in the constructors and never change afterwards.
   */
  final Status status;
  final PresentationAction action;

  /**
   * Possible outcomes of a presentation request.
   */
  @Instrumented
  public enum Status {
    SUCCESS,
    FAILURE,
    REQUIRES_ACTION
  }

  public PresentationAction getAction() {
    return action;
  }

  public Status getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "PresentationStatus{" +
        "status=" + status +
        ", action=" + action +
        '}';
  }
}
