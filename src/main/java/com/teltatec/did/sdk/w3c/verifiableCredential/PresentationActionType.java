package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The actions that may be taken.
 */
@Instrumented
public enum PresentationActionType {
  /**
   * The only action; OpenUriAction is the type that reports it.
   */
  OPEN_URI
}
