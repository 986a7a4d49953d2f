/*
 * Mutable holder for a list of FieldsFilter entries, null until set. Equality, hashing and
 * toString all rest on that one list, so two instances with equal lists, or with both lists null,
 * compare equal.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

/**
 * Verifiable Credential Constraint.
 */
@Instrumented
public class Constraints {
  private List<FieldsFilter> fields;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Constraints that = (Constraints) o;
    return Objects.equals(fields, that.fields);
  }

  public List<FieldsFilter> getFields() {
    return fields;
  }

  @Override
  public int hashCode() {
    return Objects.hash(fields);
  }

  /**
   * Stores the caller's list as is, so later changes to it show through getFields.
   */
  public void setFields(List<FieldsFilter> fields) {
    this.fields = fields;
  }

  @Override
  public String toString() {
    return "Constraints{" +
        "fields=" + fields +
        '}';
  }
}
