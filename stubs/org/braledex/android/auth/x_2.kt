// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the logger interface that the app implements (BraleDexLogger).
package org.braledex.android.auth

interface x_2 {
    /** Whether the logger takes messages at all. */
    fun f(): Boolean

    /** Warning with an optional throwable. */
    fun a(tag: String?, e: Throwable?, format: String?, vararg args: Any?)

    /** Information. */
    fun b(tag: String?, format: String?, vararg args: Any?)

    /** Debug. */
    fun c(tag: String?, format: String?, vararg args: Any?)

    /** Verbose. */
    fun d(tag: String?, format: String?, vararg args: Any?)

    /** Error with an optional throwable. */
    fun e(tag: String?, e: Throwable?, format: String?, vararg args: Any?)

    /** Warning. */
    fun g(tag: String?, format: String?, vararg args: Any?)

    /** Error. */
    fun h(tag: String?, format: String?, vararg args: Any?)
}
