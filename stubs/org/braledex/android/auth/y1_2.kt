// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the storage client the app hands the SDK (storage/SqlCipherStorageClient
// implements it over Room). Every object travels as the JSON of its d().
package org.braledex.android.auth

interface y1_2 {
    /** All accounts. */
    fun g(): List<a_2>

    /** The account with this id, or null. */
    fun j(accountId: String): a_2?

    /** Stores (inserts or replaces) an account. */
    fun m(account: a_2): Boolean

    /** Removes an account. */
    fun e(account: a_2): Boolean

    fun isEmpty(): Boolean

    /** The notifications of a mechanism. */
    fun d(mech: q0_2): List<m1_2>

    /** The notification with this message id, or null. */
    fun c(key: String?): m1_2?

    /** The notification with this id, or null. */
    fun f(notificationId: String): m1_2?

    /** Stores (inserts or replaces) a notification. */
    fun l(pushNotification: m1_2): Boolean

    /** Removes a notification. */
    fun b(pushNotification: m1_2): Boolean

    /** All notifications. */
    fun n(): List<m1_2>

    /** The latest push device token, or null. */
    fun i(): h1_2?

    /** Removes a mechanism. */
    fun a(mechanism: q0_2): Boolean

    /** The mechanisms of an account. */
    fun h(account: a_2): List<q0_2>

    /** The mechanism with this uid, or null. */
    fun k(mechanismUID: String): q0_2?

    /** Stores (inserts or replaces) a mechanism. */
    fun o(mechanism: q0_2): Boolean

    /** Stores the push device token; null clears it. */
    fun p(token: h1_2?): Boolean
}
