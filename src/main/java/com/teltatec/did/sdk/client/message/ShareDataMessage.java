/*
 * Message subtype that carries a list of Share values and a string-to-string dictionary next to
 * the inherited text and challenge. Both extra fields take part in equality and hashing, and
 * setters assign the given collections directly.
 */
package com.teltatec.did.sdk.client.message;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Share;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A message carrying shared data.
 */
@Instrumented
public class ShareDataMessage extends Message {

  /**
   * The shared data
   */
  private List<Share> data;

  /**
   * Dictionary of key and value pairs
   */
  private Map<String, String> dictionary;

  /**
   * Compares the class, then the inherited fields, then data and dictionary. The data list
   * compares in order. The dictionary compares by its entries, so two maps with the same pairs
   * match whatever their insertion order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    if (!super.equals(o))
      return false;
    ShareDataMessage that = (ShareDataMessage) o;
    return Objects.equals(data, that.data) && Objects.equals(dictionary, that.dictionary);
  }

  public List<Share> getData() {
    return data;
  }

  public Map<String, String> getDictionary() {
    return dictionary;
  }

  @Override
  public int hashCode() {
    // Uses the parent hash plus both collections, matching the fields that equals checks.
    return Objects.hash(super.hashCode(), data, dictionary);
  }

  public void setData(List<Share> data) {
    this.data = data;
  }

  public void setDictionary(Map<String, String> dictionary) {
    this.dictionary = dictionary;
  }

  @Override
  public String toString() {
    return "ShareDataMessage{" +
        "message='" + message + '\'' +
        ", challenge=" + challenge +
        ", data=" + data +
        ", dictionary=" + dictionary +
        '}';
  }
}
