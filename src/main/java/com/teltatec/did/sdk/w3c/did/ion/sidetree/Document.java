package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import java.util.List;

/**
 * The document a "replace" patch installs: its public keys.
 */
public class Document {
  private List<IonPublicKey> publicKeys;

  public List<IonPublicKey> getPublicKeys() {
    return publicKeys;
  }

  public void setPublicKeys(List<IonPublicKey> publicKeys) {
    this.publicKeys = publicKeys;
  }
}
