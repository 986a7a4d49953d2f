/*
 * Pairs a Claim with new and revoked flags and a logo URL, and hands JSON conversion and
 * claim-data access to that Claim.
 */
package wallet

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.teltatec.did.sdk.types.Claim
import com.teltatec.did.sdk.types.SaltedData
import java.io.IOException

data class ClaimWrapper(
        // default values for an empty Claim object
        val claim: Claim = Claim(),
        var isNew: Boolean = false,
        var isRevoked: Boolean = false,
        val claimLogoUrl: String?,
) {
    /**
     * Only the claim goes through Claim.copy; the flags and URL are copied as values.
     */
    fun duplicate(): ClaimWrapper {
        val cloned = claim.copy()
        return ClaimWrapper(cloned, isNew, isRevoked, claimLogoUrl)
    }

    fun parseJson(json: String): ClaimWrapper {
        val parsedClaim = try {
            Claim.fromJson(json)!!
        } catch (e: IOException) {
            // Handle invalid JSON format
            LogInstrumentation.e("ClaimWrapper", "Invalid JSON format", e)
            // Invalid JSON returns this same wrapper, so a failed parse looks like no change.
            return this
        }
        return ClaimWrapper(parsedClaim, isNew, isRevoked, claimLogoUrl)
    }

    fun getClaimData2(): Map<SaltedData, SaltedData> {
        return claim.claimData
    }

    /**
     * Changes the wrapped Claim in place, so every holder of that object sees the new data.
     */
    fun setClaimData(claimData: Map<SaltedData, SaltedData>) {
        claim.claimData = claimData
    }

    fun toJsonString(): String {
        return claim.toJson()
    }
}
