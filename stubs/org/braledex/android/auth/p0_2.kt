// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the SDK's log switch (`u` sets the app's logger, `t` the lowest level
// passed on).
package org.braledex.android.auth

object p0_2 {

    enum class b { VERBOSE, DEBUG, INFO, WARN, ERROR, NONE }

    @Volatile
    private var logger: x_2? = null

    @Volatile
    private var level: b = b.WARN

    @JvmStatic
    fun u(logger: x_2?) {
        this.logger = logger
    }

    @JvmStatic
    fun t(level: b) {
        this.level = level
    }

    private fun at(wanted: b): x_2? = logger?.takeIf { level <= wanted && it.f() }

    internal fun debug(tag: String, format: String, vararg args: Any?) {
        at(b.DEBUG)?.c(tag, format, *args)
    }

    internal fun info(tag: String, format: String, vararg args: Any?) {
        at(b.INFO)?.b(tag, format, *args)
    }

    internal fun warn(tag: String, e: Throwable?, format: String, vararg args: Any?) {
        at(b.WARN)?.a(tag, e, format, *args)
    }
}
