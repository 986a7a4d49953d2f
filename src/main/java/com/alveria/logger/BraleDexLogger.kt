/*
 * Adapts the x_2 logging calls onto Timber. Each override formats its arguments through
 * formatMessage, adds the tag prefix and logs at a fixed Timber priority. A throwable is attached
 * only when a non-null one is passed.
 */
package com.alveria.logger

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.IllegalFormatException
import org.braledex.android.auth.x_2
import timber.log.Timber

/**
 * Every message is prefixed with the tag, or "BraleDexSDK" when the tag is null, followed by
 * "[BraleDexSDK]".
 */
@Instrumented
class BraleDexLogger : x_2 {

    /**
     * Constant true, independent of any state.
     */
    override fun f(): Boolean = true

    override fun g(
        tag: String?,
        format: String?,
        vararg args: Any?
    ) = Timber.w("[${tag ?: "BraleDexSDK"}] [BraleDexSDK] ${formatMessage(format, args)}")

    override fun h(
        tag: String?,
        format: String?,
        vararg args: Any?
    ) = Timber.d("[${tag ?: "BraleDexSDK"}] [BraleDexSDK] ${formatMessage(format, args)}")

    /**
     * Error level. A non-null e selects Timber's throwable overload so its stack trace is logged;
     * with null the plain message overload is used.
     */
    override fun e(
        tag: String?,
        e: Throwable?,
        format: String?,
        vararg args: Any?
    ) {
        val prefix = tag ?: "BraleDexSDK"
        val text = formatMessage(format, args)
        if (e != null) {
            Timber.e(e, "[$prefix] [BraleDexSDK] $text")
        } else {
            Timber.e("[$prefix] [BraleDexSDK] $text")
        }
    }

    /**
     * Same shape as e but at warning level; g also logs at warning but never takes a throwable.
     */
    override fun a(
        tag: String?,
        e: Throwable?,
        format: String?,
        vararg args: Any?
    ) {
        val prefix = tag ?: "BraleDexSDK"
        val text = formatMessage(format, args)
        if (e != null) {
            Timber.w(e, "[$prefix] [BraleDexSDK] $text")
        } else {
            Timber.w("[$prefix] [BraleDexSDK] $text")
        }
    }

    override fun b(
        tag: String?,
        format: String?,
        vararg args: Any?
    ) = Timber.i("[${tag ?: "BraleDexSDK"}] [BraleDexSDK] ${formatMessage(format, args)}")
    /**
     * Debug level like h, differing only by the extra "[DEBUG]:" marker before the text.
     */
    override fun c(
        tag: String?,
        format: String?,
        vararg args: Any?
    ) = Timber.d("[${tag ?: "BraleDexSDK"}] [BraleDexSDK] [DEBUG]: ${formatMessage(format, args)}")

    /**
     * Produces exactly the same output as b: info level, same prefix.
     */
    override fun d(
        tag: String?,
        format: String?,
        vararg args: Any?
    ) = Timber.i("[${tag ?: "BraleDexSDK"}] [BraleDexSDK] ${formatMessage(format, args)}")

    // Falls back to the raw message plus the arguments when the format does not match them
    private fun formatMessage(message: String?, args: Array<out Any?>): String {
        // A null format is logged as the literal text "null", not dropped.
        val fmt = message ?: "null"
        // Without arguments the format is returned untouched, so a plain percent sign such as
        // "50%" is never parsed.
        if (args.isEmpty()) return fmt
        return try {
            // Uses the default locale; extra arguments are ignored, while a mismatch throws.
            // Example: "id=%d" with argument "abc" falls back to "id=%d | args=[abc]".
            String.format(fmt, *args)
        } catch (ex: IllegalFormatException) {
            "$fmt | args=[${args.joinToString(", ") { it.stringify() }}]"
        }
    }

    /**
     * Null arguments render as "null", anything else through its toString.
     */
    private fun Any?.stringify(): CharSequence = when (this) {
        null -> "null"
        else -> this.toString()
    }
}
