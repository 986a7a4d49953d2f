/*
 * Presentation action of type OPEN_URI that carries the redirect URI to open. The URI is stored as
 * given, with no check for null or format.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class OpenUriAction extends PresentationAction {

  final String redirectUri;

  public OpenUriAction(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  @Override
  public PresentationActionType getActionType() {
    return PresentationActionType.OPEN_URI;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  @Override
  public String toString() {
    return "OpenUriAction{" +
        "redirectUri='" + redirectUri + '\'' +
        '}';
  }
}
