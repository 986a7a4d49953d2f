package com.teltatec.did.sdk.w3c.did.ion.sidetree;

import java.util.List;

/**
 * The delta of a Sidetree create operation: its patches and the commitment for the next update.
 */
public class Delta {
  private List<Patch> patches;
  private String updateCommitment;

  public List<Patch> getPatches() {
    return patches;
  }

  public void setPatches(List<Patch> patches) {
    this.patches = patches;
  }

  public String getUpdateCommitment() {
    return updateCommitment;
  }

  public void setUpdateCommitment(String updateCommitment) {
    this.updateCommitment = updateCommitment;
  }
}
