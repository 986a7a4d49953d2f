package com.alveria.logger.tree

import android.content.Context
import android.util.Log
import com.alveria.logger.LogLevels
import com.alveria.logger.LoggingMode
import com.teltatec.pingidsdkv2.internal.PingOneInternal
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.GlobalPrefsHelper
import timber.log.Timber
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Tree used for logging to the Ping SDK's logger if the SDK Logger is enabled.
 */
class PingOneLoggingTree(private val context: Context) : Timber.Tree() {

    private val sdkInstance: GlobalPrefsHelper by lazy { SharedCacheData.getPrefsComponent() }

    /**
     * Same rule as in FileLoggingTree: the pairing state value must be a LoggingMode or the cast
     * throws.
     */
    private val logMode: LoggingMode get() = sdkInstance.getPairingStateFlow().value as LoggingMode

    // Format to simplify log reading
    private val timestampFormat = DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm:ss,SSS", Locale.US)
        .withZone(ZoneId.of("America/Denver"))

    /**
     * Finds the first stack trace element that isn't from a logging/wrapper class
     */
    private fun findCallerElement(): StackTraceElement? {
        // Frames of this class are under com.alveria.logger, so the tree's own frames are skipped.
        val stackTrace = Throwable().stackTrace
        for (element in stackTrace) {
            val className = element.className

            // Skip logger framework classes
            if (className.startsWith(FileLoggingTree.LOGGER_PACKAGE) ||
                className.startsWith(FileLoggingTree.TIMBER_PACKAGE) ||
                className.startsWith(FileLoggingTree.BRALEDEX_PACKAGE) ||
                className.startsWith(FileLoggingTree.BRALEDEX_WRAPPER_CLASS)
                ) continue

            return element
        }

        return null
    }

    // Reentrancy guard to prevent PingOneInternal.log() -> re-entrancy -> PingOneInternal.log() loop
    private val reentrancyGuard = object : ThreadLocal<Boolean>() {
        override fun initialValue() = false
    }

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        // Prevent re-entrancy: if we are already inside a log call, drop this message
        if (reentrancyGuard.get() == true) return
        // Set before any work and cleared in finally, so early returns also reset it. The flag is
        // per thread: a Timber call made on this thread from inside PingOneInternal.log is
        // dropped, while other threads are unaffected.
        reentrancyGuard.set(true)
        try {
            // ignore verbose and debug logs
            if (priority < Log.INFO) {
                return
            }

            // send to sdk logs
            if(logMode == LoggingMode.SDK_ONLY || logMode == LoggingMode.BOTH) {
                // Reached for SDK_ONLY and BOTH. FileLoggingTree skips only SDK_ONLY, so with BOTH
                // a message goes to both.
                val sdkTag = tag ?: "PingID"
                val timestamp = timestampFormat.format(Instant.now())
                val threadName = Thread.currentThread().name
                val severityLevel = LogLevels.toLabel(priority)

                // Find caller's stack trace element
                val element = findCallerElement()
                val component = element?.run { "$className.$lineNumber" } ?: (tag ?: "Unknown")

                val logDetails = if (t != null) {
                    message + "\n" + Log.getStackTraceString(t)
                } else {
                    message
                }

                // Unlike the file format, this omits processId and app_info.
                val sdkMessage = "[log_time=$timestamp] *!* [thread=$threadName] *!* [log_level=$severityLevel] *!* [component=$component] *!* body=[$logDetails]"
                try {
                    // Catching Throwable also swallows Errors thrown by the SDK logger.
                    PingOneInternal.log(
                        context,
                        sdkTag,
                        LogLevels.toPingLevel(priority),
                        sdkMessage,
                        t
                    )
                } catch (_: Throwable) {
                    // Never let a logging failure crash the app
                }
            }
        } finally {
            reentrancyGuard.set(false)
        }
    }
}
