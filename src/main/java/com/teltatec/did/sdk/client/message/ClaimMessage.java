package com.teltatec.did.sdk.client.message;

import com.teltatec.did.sdk.types.Claim;

import java.util.Objects;

/**
 * The payload of a "claim" mail: a claim issued to the receiver.
 */
public class ClaimMessage extends Message {
  private Claim claim;

  public Claim getClaim() {
    return claim;
  }

  public void setClaim(Claim claim) {
    this.claim = claim;
  }

  @Override
  public boolean equals(Object o) {
    if (!super.equals(o))
      return false;
    return Objects.equals(claim, ((ClaimMessage) o).claim);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), claim);
  }
}
