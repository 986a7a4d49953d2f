/*
 * Carries an optional type string and optional integer options read through Gson, with equality
 * and hashing by array content.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize

@Instrumented
@Parcelize
data class PingOneNumMatchingModel(
    @SerializedName("type") val type: String?,
    @SerializedName("options") val options: IntArray?): Parcelable {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PingOneNumMatchingModel
        if (type != other.type) return false
        // The same array, or both null, counts as equal; only one side null does not.
        if (options === other.options) return true
        if (options == null || other.options == null) return false
        return options.contentEquals(other.options)
    }

    override fun hashCode(): Int {
        // Combines the type hash with the content hash of options, so instances that are equal
        // also hash alike.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (options?.contentHashCode() ?: 0)
        return result
    }
}
