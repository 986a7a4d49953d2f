package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The type is a settable field, unlike HeartbeatRequest's fixed one. getRequestType returns null,
 * and the timestamp is 0, until set.
 */
@Instrumented
public class TimestampedRequest implements TypedRequest {

  private String requestType;
  private long timestamp;

  @Override
  public String getRequestType() {
    return requestType;
  }

  /**
   * @return the timestamp
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * @param requestType the requestType to set
   */
  @Override
  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  /**
   * @param timestamp the timestamp to set
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

}
