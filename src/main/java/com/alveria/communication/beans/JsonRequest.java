/*
 * Contract for requests that name their type and render both a full and a filtered JSON body.
 */
package com.alveria.communication.beans;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface JsonRequest {

  public String getRequestType();

  public String toFilteredJsonString();

  public String toJsonString();
}
