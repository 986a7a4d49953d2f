package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

/**
 * An OpenID for Verifiable Presentations request, read from the verifier's signed request JWT:
 * who asks (client id), where the answer goes (redirect URI, response mode), the nonce and state
 * to echo, and what is asked for (claims).
 */
public class VerifiablePresentationRequest {
  @Json(name = "client_id")
  private String clientId;
  @Json(name = "redirect_uri")
  private String redirectUri;
  @Json(name = "response_mode")
  private String responseMode;
  private String nonce;
  private String state;
  private Claims claims;
  /**
   * The JWT the request was read from; not part of its JSON.
   */
  private transient String requestJwt;

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  public String getResponseMode() {
    return responseMode;
  }

  public void setResponseMode(String responseMode) {
    this.responseMode = responseMode;
  }

  public String getNonce() {
    return nonce;
  }

  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public Claims getClaims() {
    return claims;
  }

  public void setClaims(Claims claims) {
    this.claims = claims;
  }

  public String getRequestJwt() {
    return requestJwt;
  }

  public void setRequestJwt(String requestJwt) {
    this.requestJwt = requestJwt;
  }
}
