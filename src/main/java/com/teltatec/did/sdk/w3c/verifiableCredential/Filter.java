/*
 * Mutable pair of a JSON-schema type name and a regular-expression pattern, compared by value.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import java.util.Objects;

/**
 * The JSON-schema filter of a constraint field: the type and pattern its value must have.
 */
public class Filter {
  private String type;
  private String pattern;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Filter filter = (Filter) o;
    // Equal only when type and pattern match as strings; two patterns that accept the same values
    // but are written differently still differ.
    return Objects.equals(type, filter.type) && Objects.equals(pattern, filter.pattern);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals.
    return Objects.hash(type, pattern);
  }

  @Override
  public String toString() {
    return "Filter{type='" + type + "', pattern='" + pattern + "'}";
  }
}
