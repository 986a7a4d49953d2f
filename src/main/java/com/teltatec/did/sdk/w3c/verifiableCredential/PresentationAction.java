package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Communicates to the builder of the credential presentation what action should be taken (e.g.
 * opening a redirect URL)
 */
@Instrumented
public abstract class PresentationAction {

  public abstract PresentationActionType getActionType();

  /**
   * Builds an OpenUriAction; the URI is passed through without checks.
   */
  public static PresentationAction newOpenUriAction(String redirectUri) {
    return new OpenUriAction(redirectUri);
  }
}
