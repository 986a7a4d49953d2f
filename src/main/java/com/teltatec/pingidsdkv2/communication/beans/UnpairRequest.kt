/*
 * Region-scoped request that unpairs a user, carrying the environment and user models as its own
 * nullable fields.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.PingOneEnvironment
import com.teltatec.pingidsdkv2.communication.models.PingOneSimpleUserModel

class UnpairRequest(@Transient val context: Context,
                    @Transient val geo: String,
                    val environment: PingOneEnvironment?,
                    val user: PingOneSimpleUserModel?
) : RegionRequest(context, geo) {
    override val requestType: String
        get() = "unpair"
    override val servicePostfix: String
        get() = "/unpair"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
}
