/*
 * Builds ClaimWrapper instances with default flags and takes the Claim back out; the wrapper holds
 * the given Claim object, not a copy.
 */
package wallet

import com.teltatec.did.sdk.types.Claim

object ClaimWrapperFactory {
    fun create(
        claim: Claim,
        isNew: Boolean = false,
        isRevoked: Boolean = false,
        claimLogoUrl: String? = null
    ): ClaimWrapper {
        return ClaimWrapper(
            claim = claim,
            isNew = isNew,
            isRevoked = isRevoked,
            claimLogoUrl = claimLogoUrl
        )
    }

    fun unwrapClaim(claimWrapper: ClaimWrapper): Claim = claimWrapper.claim
}
