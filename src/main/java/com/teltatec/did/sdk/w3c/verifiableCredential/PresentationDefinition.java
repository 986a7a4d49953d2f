/*
 * Mutable presentation definition holding an id and its input descriptors, mapped to JSON by
 * Moshi. Equality covers both fields.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Objects;

/**
 * A verifier's presentation definition: which credentials (input descriptors) it asks for.
 */
public class PresentationDefinition {
  private String id;
  /**
   * Moshi maps the JSON key "input_descriptors" to this field; without the annotation the
   * camel-case field name would be used.
   */
  @Json(name = "input_descriptors")
  private List<InputDescriptor> inputDescriptors;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public List<InputDescriptor> getInputDescriptors() {
    return inputDescriptors;
  }

  public void setInputDescriptors(List<InputDescriptor> inputDescriptors) {
    this.inputDescriptors = inputDescriptors;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PresentationDefinition that = (PresentationDefinition) o;
    // Descriptor lists compare element by element in order, so the same descriptors in another
    // order make a different definition.
    return Objects.equals(id, that.id) && Objects.equals(inputDescriptors, that.inputDescriptors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, inputDescriptors);
  }

  @Override
  public String toString() {
    return "PresentationDefinition{id='" + id + "', inputDescriptors=" + inputDescriptors + '}';
  }
}
