/*
 * Message subtype with no fields of its own; it inherits equality, hashing and accessors and only
 * overrides toString.
 */
package com.teltatec.did.sdk.client.message;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SecureMessage extends Message {

  @Override
  public String toString() {
    return "SecureMessage{" +
        "message='" + message + '\'' +
        ", challenge=" + challenge +
        '}';
  }
}
