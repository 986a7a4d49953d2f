package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

/**
 * The "claims" member of an OpenID presentation request.
 */
public class Claims {
  @Json(name = "vp_token")
  private VpTokenClaim vpToken;

  public VpTokenClaim getVpToken() {
    return vpToken;
  }

  public void setVpToken(VpTokenClaim vpToken) {
    this.vpToken = vpToken;
  }
}
