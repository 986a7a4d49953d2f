/*
 * Describes one submitted item by id, format and path, optionally pointing to a nested
 * DescriptorMap under the JSON name "path_nested". equals, hashCode and toString each follow
 * pathNested, so comparing two maps compares their whole nested chains.
 */
package com.teltatec.did.sdk.w3c.verifiableCredential;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.Json;

import java.util.Objects;

/**
 * Verifiable Credential Descriptor Map.
 */
@Instrumented
public class DescriptorMap {
  private String id;
  private String format;
  private String path;
  @Json(name = "path_nested")
  private DescriptorMap pathNested;

  /**
   * Leaves every field null until the setters run.
   */
  public DescriptorMap() {
  }

  /**
   * Leaves pathNested null, so toString prints "pathNested=null".
   */
  public DescriptorMap(String id, String format, String path) {
    this.id = id;
    this.format = format;
    this.path = path;
  }

  /**
   * OpenIDTokenFactory uses this with format "jwt_vp", path "$" and an inner map that points at
   * one credential.
   */
  public DescriptorMap(String id, String format, String path,
      DescriptorMap pathNested) {
    this.id = id;
    this.format = format;
    this.path = path;
    this.pathNested = pathNested;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DescriptorMap that = (DescriptorMap) o;
    return Objects.equals(id, that.id) && Objects.equals(format, that.format)
        && Objects.equals(path, that.path) && Objects
        .equals(pathNested, that.pathNested);
  }

  public String getFormat() {
    return format;
  }

  public String getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public DescriptorMap getPathNested() {
    return pathNested;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, format, path, pathNested);
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setPathNested(DescriptorMap pathNested) {
    this.pathNested = pathNested;
  }

  @Override
  public String toString() {
    return "DescriptorMap{" +
        "id='" + id + '\'' +
        ", format='" + format + '\'' +
        ", path='" + path + '\'' +
        ", pathNested=" + pathNested +
        '}';
  }
}
