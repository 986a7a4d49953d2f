package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Various claim formats that can be created.
 */
@Instrumented
public enum ClaimFormat {
  /**
   * The native format of the claim.
   */
  NATIVE,
  /**
   * W3C Verifiable Credential format.
   */
  W3C_VC
}
