/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.teltatec.did.sdk.client.service;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class NotFoundException extends RuntimeException {

  public NotFoundException(String message) {
    super(message);
  }
}
