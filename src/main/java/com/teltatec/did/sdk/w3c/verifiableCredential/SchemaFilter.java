package com.teltatec.did.sdk.w3c.verifiableCredential;

import java.util.Objects;

/**
 * An input descriptor's schema entry: a credential type or context URI it accepts.
 */
public class SchemaFilter {
  private String uri;

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    return Objects.equals(uri, ((SchemaFilter) o).uri);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uri);
  }

  @Override
  public String toString() {
    return "SchemaFilter{uri='" + uri + "'}";
  }
}
