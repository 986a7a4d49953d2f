/*
 * Mutable holder for a submission id, the definition id it answers and its descriptor maps. Moshi
 * maps the last two fields to the JSON names "definition_id" and "descriptor_map".
 * OpenIDTokenFactory fills it with a random UUID id and a definition id taken from the request or
 * a fresh UUID. Equality and hashing cover all three fields and compare the descriptor lists
 * element by element, in order.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.Json;

import java.util.List;
import java.util.Objects;

/**
 * Verifiable Credential Presentation Submission.
 */
@Instrumented
public class PresentationSubmission {
  private String id;
  @Json(name = "definition_id")
  private String definitionId;
  @Json(name = "descriptor_map")
  private List<DescriptorMap> descriptorMap;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PresentationSubmission that = (PresentationSubmission) o;
    return Objects.equals(id, that.id) && Objects
        .equals(definitionId, that.definitionId)
        && Objects.equals(descriptorMap, that.descriptorMap);
  }

  public String getDefinitionId() {
    return definitionId;
  }

  public List<DescriptorMap> getDescriptorMap() {
    return descriptorMap;
  }

  public String getId() {
    return id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, definitionId, descriptorMap);
  }

  public void setDefinitionId(String definitionId) {
    this.definitionId = definitionId;
  }

  /**
   * The list is kept by reference, and a list built with Stream.toList, as in OpenIDTokenFactory,
   * cannot be modified afterwards.
   */
  public void setDescriptorMap(List<DescriptorMap> descriptorMap) {
    this.descriptorMap = descriptorMap;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return "PresentationSubmission{" +
        "id='" + id + '\'' +
        ", definitionId='" + definitionId + '\'' +
        ", descriptorMap=" + descriptorMap +
        '}';
  }
}
