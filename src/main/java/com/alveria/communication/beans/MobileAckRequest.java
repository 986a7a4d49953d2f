package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import lombok.Getter;

/**
 * Getters come from Lombok (Kotlin callers assign the fields as properties). counter stays 0, and sessionId and
 * timestamp stay null, until set.
 */
@Getter
@Instrumented
public class MobileAckRequest extends BaseRequest2 {

  @SerializedName("mobile_ack_counter")
  private int counter;

  @SerializedName("session_id")
  private String sessionId;

  @SerializedName("ts")
  private String timestamp;

  /**
   * Constructor.
   *
   * @param reqType Request type
   */
  public MobileAckRequest(String reqType) {
    // reqType is passed to BaseRequest2 unchanged.
    super(reqType);
  }

  /**
   * @param counter the counter to set
   */
  public void setCounter(int counter) {
    this.counter = counter;
  }

  /**
   * @param sessionId the sessionId to set
   */
  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * @param timestamp the timestamp to set
   */
  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }
}
