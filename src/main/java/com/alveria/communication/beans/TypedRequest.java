/*
 * Request contract that exposes a mutable request type name through a getter and setter.
 */
package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface TypedRequest {

  public String getRequestType();

  public void setRequestType(String requestType);
}
