/*
 * Request of type heartbeat whose body is always the empty object {}, so its full and filtered
 * forms are identical.
 */
package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class HeartbeatRequest implements JsonRequest {

  @Override
  public String getRequestType() {
    return "heartbeat";
  }

  @Override
  public String toFilteredJsonString() {
    return "{}";
  }

  @Override
  public String toJsonString() {
    return "{}";
  }
}
