// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: a mechanism of an account (an OATH code generator or a push receiver).
package org.braledex.android.auth

import org.json.JSONException
import org.json.JSONObject

abstract class q0_2(
    private val mechanismUid: String,
    private val accountId: String,
    private val type: String,
    protected val timeAdded: Long
) {
    /** Set by the client when it hands the mechanism out, so that a changed counter is stored. */
    @Transient internal var storage: y1_2? = null

    /** The mechanism's unique id. */
    fun p(): String = mechanismUid

    /** The id of its account. */
    fun m(): String = accountId

    /** Its URI scheme: "otpauth" or "pushauth". */
    fun t(): String = type

    /** The mechanism as JSON, as the storage client keeps it. */
    fun d(): String = toJson().toString()

    protected open fun toJson(): JSONObject = JSONObject()
        .put("id", mechanismUid)
        .put("accountId", accountId)
        .put("type", type)
        .put("timeAdded", timeAdded)

    override fun toString(): String = "${javaClass.simpleName}(id=$mechanismUid, accountId=$accountId, type=$type)"

    companion object {
        /** The mechanism from its JSON, or null when the JSON is not a mechanism. */
        @JvmStatic
        fun k(json: String?): q0_2? = try {
            val o = JSONObject(json ?: return null)
            val uid = o.getString("id")
            val accountId = o.getString("accountId")
            val added = o.optLong("timeAdded")
            when (o.getString("type")) {
                "otpauth" -> when (o.getString("oathType")) {
                    "totp" -> a2_2(uid, accountId, o.getString("algorithm"), o.getInt("digits"),
                        o.getString("secret"), o.getInt("period"), added)
                    "hotp" -> HOTPMechanism(uid, accountId, o.getString("algorithm"), o.getInt("digits"),
                        o.getString("secret"), o.getLong("counter"), added)
                    else -> null
                }
                "pushauth" -> k1_2(uid, accountId, o.getString("server"), o.getString("sharedSecret"), added)
                else -> null
            }
        } catch (e: JSONException) {
            null
        }
    }
}
