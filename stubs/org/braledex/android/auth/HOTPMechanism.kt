// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: a counter-based OATH mechanism (RFC 4226). Each code steps the counter,
// which is stored before the code is given.
package org.braledex.android.auth

import org.braledex.android.auth.exception.OathMechanismException
import org.json.JSONObject

class HOTPMechanism(
    mechanismUid: String,
    accountId: String,
    algorithm: String,
    digits: Int,
    secret: String,
    private var counter: Long,
    timeAdded: Long
) : z0_2(mechanismUid, accountId, algorithm, digits, secret, timeAdded) {

    /** A counter code holds until it is used, so it has no end time. */
    @Synchronized
    override fun D(time: Long): OathTokenCode {
        val code = code(counter)
        counter++
        if (storage?.o(this) == false) {
            counter--
            throw OathMechanismException("The counter could not be stored")
        }
        return OathTokenCode(code, Long.MAX_VALUE)
    }

    override fun toJson(): JSONObject = super.toJson().put("oathType", "hotp").put("counter", counter)
}
