package com.teltatec.did.sdk.client.message;

import com.teltatec.did.sdk.types.ClaimReference;

import java.util.Objects;

/**
 * The payload of an "expire_claim" mail: the reference of a claim its issuer has expired.
 */
public class ExpireClaimMessage extends Message {
  private ClaimReference claim;

  public ClaimReference getClaim() {
    return claim;
  }

  public void setClaim(ClaimReference claim) {
    this.claim = claim;
  }

  @Override
  public boolean equals(Object o) {
    if (!super.equals(o))
      return false;
    return Objects.equals(claim, ((ExpireClaimMessage) o).claim);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), claim);
  }
}
