/*
 * Passes each log call to the parent tree first, then, for INFO and above, builds one line in the
 * same *!*-separated layout the other trees use, sends it to the Crashlytics log and records any
 * throwable as a non-fatal exception.
 */
package com.alveria.logger.tree

import android.util.Log
import com.alveria.logger.LogLevels
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Forwards log messages to Crashlytics and also writes to a file.
 */
class ReleaseTree(logFileName: String) : EncryptedFileLogTree(logFileName) {

    // Format to simplify log reading
    private val timestampFormat2 = DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm:ss,SSS", Locale.US)
        .withZone(ZoneId.of("America/Denver"))

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        // The parent is called before the priority check, so it also receives verbose and debug
        // calls and must filter them itself.
        super.log(priority, tag, message, t)
        if (priority < Log.INFO) {
            return
        }

        // Use the same format as other loggers
        val timestamp = timestampFormat2.format(Instant.now())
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

        // Unlike the file line, this line carries no process ID or app info.
        val fullMessage = "[log_time=$timestamp] *!* [thread=$threadName] *!* [log_level=$severityLevel] *!* [component=$component] *!* body=[$logDetails]"

        val instance = FirebaseCrashlytics.getInstance()
        instance.log(fullMessage)
        if (t != null) {
            instance.recordException(t)
        }
    }
}
