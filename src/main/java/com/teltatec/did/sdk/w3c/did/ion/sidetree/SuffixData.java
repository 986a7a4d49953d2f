/*
 * Plain mutable holder for two strings, a delta hash and a recovery commitment, both null until
 * set. No checks are applied, so any value, including an empty one, is kept as given.
 */
package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Suffix Data for Sidetree Long-Form DID
 */
@Instrumented
public class SuffixData {
  private String deltaHash;
  private String recoveryCommitment;

  public String getDeltaHash() {
    return deltaHash;
  }

  public String getRecoveryCommitment() {
    return recoveryCommitment;
  }

  public void setDeltaHash(String deltaHash) {
    this.deltaHash = deltaHash;
  }

  public void setRecoveryCommitment(String recoveryCommitment) {
    this.recoveryCommitment = recoveryCommitment;
  }
}
