/*
 * Mutable presentation carrying its JSON-LD context, type names and credentials as compact JWT
 * strings, mapped to JSON by Moshi.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * A W3C verifiable presentation: the presented credentials as their JWTs.
 */
public class VerifiablePresentation {
  @Json(name = "@context")
  private List<String> context;
  private List<String> type;
  /**
   * The entries are plain strings; nothing in this class parses or checks them.
   */
  private List<String> verifiableCredential;

  public List<String> getContext() {
    return context;
  }

  public void setContext(List<String> context) {
    this.context = context;
  }

  public List<String> getType() {
    return type;
  }

  public void setType(List<String> type) {
    this.type = type;
  }

  public List<String> getVerifiableCredential() {
    return verifiableCredential;
  }

  public void setVerifiableCredential(List<String> verifiableCredential) {
    this.verifiableCredential = verifiableCredential;
  }
}
