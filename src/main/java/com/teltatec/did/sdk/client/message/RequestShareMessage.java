/*
 * Message subtype that adds a list of requested key names. The list takes part in equality,
 * hashing and toString alongside the inherited text and challenge.
 */
package com.teltatec.did.sdk.client.message;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;
import java.util.Objects;

/**
 * A message requesting that the keys it lists be shared.
 */
@Instrumented
public class RequestShareMessage extends Message {
  /**
   * List of requested keys
   */
  private List<String> requestedKeys;

  /**
   * Equal only when the class, the inherited message and challenge, and the key list all match.
   * List equality depends on order, so ["a","b"] and ["b","a"] differ, and a null list never
   * equals an empty one.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    if (!super.equals(o))
      return false;
    RequestShareMessage that = (RequestShareMessage) o;
    return Objects.equals(requestedKeys, that.requestedKeys);
  }

  public List<String> getRequestedKeys() {
    return requestedKeys;
  }

  /**
   * Mixes the parent hash with requestedKeys, keeping it consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), requestedKeys);
  }

  public void setRequestedKeys(List<String> requestedKeys) {
    this.requestedKeys = requestedKeys;
  }

  @Override
  public String toString() {
    return "RequestShareMessage{" +
        ", message='" + message + '\'' +
        ", challenge=" + challenge +
        ", requestedKeys=" + requestedKeys +
        '}';
  }
}
