/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.teltatec.did.sdk.client.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class MailTooLargeException extends RuntimeException {

  public MailTooLargeException(String message) {
    super(message);
  }
}
