// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: a push mechanism, registered with its push server, that receives
// notifications signed with the secret it shares with that server.
package org.braledex.android.auth

import org.json.JSONObject

class k1_2(
    mechanismUid: String,
    accountId: String,
    /** The push server's base URL. */
    internal val server: String,
    /** The secret shared with the server, base64url. */
    internal val sharedSecret: String,
    timeAdded: Long
) : q0_2(mechanismUid, accountId, "pushauth", timeAdded) {

    override fun toJson(): JSONObject = super.toJson().put("server", server).put("sharedSecret", sharedSecret)
}
