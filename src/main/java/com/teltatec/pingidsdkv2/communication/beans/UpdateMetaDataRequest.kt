/*
 * Request that sends metadata to the metadata path; the metadata is built from the context when
 * the request is constructed.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.MetaData

/**
 * currentMetadataHash has a transient backing field, so serializers that skip transient fields
 * leave it out.
 */
class UpdateMetaDataRequest(context: Context,
                            @Transient val currentMetadataHash: String
) : Request(context) {
    override val requestType: String
        get() = "update_metadata"
    override val servicePostfix: String
        get() = "/metadata"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
    val metadata = MetaData(context)
}
