// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the push device token and when it was set.
package org.braledex.android.auth

import java.util.Calendar

class h1_2(private val tokenId: String, private val timeAdded: Calendar) {
    fun m(): String = tokenId

    fun l(): Calendar = timeAdded
}
