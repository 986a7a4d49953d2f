/*
 * Mutable entry for one public key of an ION document: its identifier, key type, the JWK as a
 * parameter map and its purposes. Equality covers all four fields.
 */
package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A public key entry of an ION document: its id, type, JWK and purposes.
 */
public class IonPublicKey {
  private String id;
  private String type;
  /**
   * The JWK is kept as a raw parameter map; DidDocumentUtil turns it back into a JsonWebKey.
   */
  private Map<String, Object> publicKeyJwk;
  /**
   * Purposes are held as a list, so equality depends on their order.
   */
  private List<String> purposes;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Map<String, Object> getPublicKeyJwk() {
    return publicKeyJwk;
  }

  public void setPublicKeyJwk(Map<String, Object> publicKeyJwk) {
    this.publicKeyJwk = publicKeyJwk;
  }

  public List<String> getPurposes() {
    return purposes;
  }

  public void setPurposes(List<String> purposes) {
    this.purposes = purposes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    IonPublicKey that = (IonPublicKey) o;
    // The JWK maps compare by content, so two entries built from the same key parameters are equal
    // even when their maps are distinct objects.
    return Objects.equals(id, that.id) && Objects.equals(type, that.type)
        && Objects.equals(publicKeyJwk, that.publicKeyJwk) && Objects.equals(purposes, that.purposes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, type, publicKeyJwk, purposes);
  }

  @Override
  public String toString() {
    return "IonPublicKey{id='" + id + "', type='" + type + "', publicKeyJwk=" + publicKeyJwk + ", purposes=" + purposes + '}';
  }
}
