package com.teltatec.pingidsdkv2.communication.models

data class RegionData(
    val regionPublicKey: String?,
    var regionJwt: String?,
    var regionJwtJti: String?
) {
    // Keep track of the active state of the region
    var isRegionActive = false

    /**
     * Body properties are excluded from equals, hashCode and copy.
     */
    var metadataHash: String? = null

    var savedPostureTimestamp: Long? = null
}
