/*
 * Mutable holder for one requested input: an id, a name, a purpose, a list of SchemaFilter entries
 * and a Constraints object, all null until set. equals and hashCode cover all five fields, so an
 * instance used as a map key must not be changed afterwards, or lookups stop finding it.
 * OpenIDTokenFactory uses these as keys of its index map and reads only the id.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

/**
 * Presentation Definition Input Descriptor.
 */
@Instrumented
public class InputDescriptor {
  private String id;
  private String name;
  private String purpose;
  private List<SchemaFilter> schema;
  private Constraints constraints;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InputDescriptor that = (InputDescriptor) o;
    return Objects.equals(id, that.id) && Objects.equals(name, that.name)
        && Objects.equals(purpose, that.purpose) && Objects
        .equals(schema, that.schema)
        && Objects.equals(constraints, that.constraints);
  }

  public Constraints getConstraints() {
    return constraints;
  }

  /**
   * The id is copied into both the outer and the nested descriptor maps built for a submission.
   */
  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPurpose() {
    return purpose;
  }

  public List<SchemaFilter> getSchema() {
    return schema;
  }

  @Override
  public int hashCode() {
    // Covers the same five fields as equals.
    return Objects.hash(id, name, purpose, schema, constraints);
  }

  public void setConstraints(Constraints constraints) {
    this.constraints = constraints;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPurpose(String purpose) {
    this.purpose = purpose;
  }

  public void setSchema(List<SchemaFilter> schema) {
    this.schema = schema;
  }

  @Override
  public String toString() {
    return "InputDescriptor{" +
        "id='" + id + '\'' +
        ", name='" + name + '\'' +
        ", purpose='" + purpose + '\'' +
        ", schema=" + schema +
        ", constraints=" + constraints +
        '}';
  }
}
