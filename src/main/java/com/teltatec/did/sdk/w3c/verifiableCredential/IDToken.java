package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

/**
 * The "_vp_token" member of a self-issued ID token: how the presented credentials answer the
 * request's input descriptors.
 */
public class IDToken {
  @Json(name = "presentation_submission")
  private PresentationSubmission presentationSubmission;

  public PresentationSubmission getPresentationSubmission() {
    return presentationSubmission;
  }

  public void setPresentationSubmission(PresentationSubmission presentationSubmission) {
    this.presentationSubmission = presentationSubmission;
  }
}
