/*
 * Mutable holder pairing a Delta with its SuffixData. Both fields start null and are filled only
 * through the setters, and the getters return the same references.
 */
package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Long-Form DID Document from ION
 * Sidetree
 */
@Instrumented
public class LongFormDocument {
  private Delta delta;
  private SuffixData suffixData;

  public Delta getDelta() {
    return delta;
  }

  public SuffixData getSuffixData() {
    return suffixData;
  }

  public void setDelta(Delta delta) {
    this.delta = delta;
  }

  public void setSuffixData(SuffixData suffixData) {
    this.suffixData = suffixData;
  }
}
