package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

/**
 * The "vp_token" claim of a request: the presentation definition the verifier wants answered.
 */
public class VpTokenClaim {
  @Json(name = "presentation_definition")
  private PresentationDefinition presentationDefinition;

  public PresentationDefinition getPresentationDefinition() {
    return presentationDefinition;
  }

  public void setPresentationDefinition(PresentationDefinition presentationDefinition) {
    this.presentationDefinition = presentationDefinition;
  }
}
