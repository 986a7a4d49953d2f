/*
 * Mutable Sidetree patch: an action string plus either a whole document or a list of public keys,
 * depending on the action.
 */
package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import java.util.List;

/**
 * One patch of a Sidetree delta: "replace" carries a whole document, "add-public-keys" keys.
 */
public class Patch {
  /**
   * The action decides which of the other two fields is meant to be filled; the setters accept any
   * combination.
   */
  private String action;
  private Document document;
  private List<IonPublicKey> publicKeys;

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public Document getDocument() {
    return document;
  }

  public void setDocument(Document document) {
    this.document = document;
  }

  public List<IonPublicKey> getPublicKeys() {
    return publicKeys;
  }

  public void setPublicKeys(List<IonPublicKey> publicKeys) {
    this.publicKeys = publicKeys;
  }
}
