/*
 * Pairs a list of path strings with a Filter; both start null and are set only through the
 * setters. Equality and hashing compare the path list element by element and leave the filter
 * comparison to Filter's own equals.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

/**
 * Verifiable Credential Fields Filter.
 */
@Instrumented
public class FieldsFilter {
  private List<String> path;
  private Filter filter;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FieldsFilter that = (FieldsFilter) o;
    return Objects.equals(path, that.path) && Objects
        .equals(filter, that.filter);
  }

  public Filter getFilter() {
    return filter;
  }

  public List<String> getPath() {
    return path;
  }

  @Override
  public int hashCode() {
    return Objects.hash(path, filter);
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  /**
   * Keeps the caller's list reference, so edits made to that list afterwards change this filter
   * and its hash code.
   */
  public void setPath(List<String> path) {
    this.path = path;
  }

  @Override
  public String toString() {
    return "FieldsFilter{" +
        "path=" + path +
        ", filter=" + filter +
        '}';
  }
}
