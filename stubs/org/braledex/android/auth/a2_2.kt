// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: a time-based OATH mechanism (RFC 6238).
package org.braledex.android.auth

import org.json.JSONObject

class a2_2(
    mechanismUid: String,
    accountId: String,
    algorithm: String,
    digits: Int,
    secret: String,
    private val period: Int,
    timeAdded: Long
) : z0_2(mechanismUid, accountId, algorithm, digits, secret, timeAdded) {

    /** The period in seconds. */
    fun I(): Int = period

    override fun D(time: Long): OathTokenCode {
        val step = time / 1000 / period
        return OathTokenCode(code(step), (step + 1) * period * 1000L)
    }

    override fun toJson(): JSONObject = super.toJson().put("oathType", "totp").put("period", period)
}
