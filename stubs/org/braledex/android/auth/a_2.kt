// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: an account (issuer + account name) that holds mechanisms.
package org.braledex.android.auth

import org.json.JSONException
import org.json.JSONObject

class a_2(
    val id: String,
    val issuer: String,
    val accountName: String,
    private val imageUrl: String?,
    private val timeAdded: Long
) {
    /** Filled by the client from storage when it hands the account out. */
    internal var mechanisms: List<q0_2> = emptyList()

    fun r(): String = issuer

    fun m(): String = accountName

    fun q(): String? = imageUrl

    fun t(): List<q0_2> = mechanisms

    /** The account as JSON, as the storage client keeps it. */
    fun d(): String = JSONObject()
        .put("id", id)
        .put("issuer", issuer)
        .put("accountName", accountName)
        .put("imageURL", imageUrl)
        .put("timeAdded", timeAdded)
        .toString()

    override fun toString(): String = "Account(id=$id, issuer=$issuer, accountName=$accountName)"

    companion object {
        /** The account from its JSON, or null when the JSON is not an account. */
        @JvmStatic
        fun l(json: String?): a_2? = try {
            val o = JSONObject(json ?: return null)
            a_2(
                o.getString("id"),
                o.getString("issuer"),
                o.getString("accountName"),
                o.optString("imageURL").ifEmpty { null },
                o.optLong("timeAdded")
            )
        } catch (e: JSONException) {
            null
        }
    }
}
