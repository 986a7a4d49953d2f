package com.alveria.logger.tree

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.alveria.app.PingIdApplication
import com.alveria.logger.LogLevels
import com.alveria.logger.LoggingMode
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * Writes log messages to a file unless the logging mode is SDK only. Uses coroutines for async logging.
 */
open class FileLoggingTree(logFileName: String, private val maxFileSize: Long = 1024 * 1024) : Timber.Tree() {
    companion object {
        // App info format string for logs
        private const val APP_INFO_FORMAT = "app_version=\"%s\", apiVersion=\"%s\", osVersion=\"%s\", model=\"%s\", isMfaPaired=\"%s\", isWalletPaired=\"%s\", isBraleDexPaired=\"%s\", verify_sdk_version=\"%s\", wallet_sdk_version=\"%s\""

        // Log line format: [log_time] *!* [thread] *!* [log_level] *!* [component] *!* [processId] *!* app_info *!* body
        const val LOG_FORMAT = "[log_time=%s] *!* [thread=%s] *!* [log_level=%s] *!* [component=%s] *!* [processId=%s] *!* app_info=[%s] *!* body=[%s]%n"

        // Class name prefixes skipped when looking for the caller
        const val LOGGER_PACKAGE = "com.alveria.logger"
        const val TIMBER_PACKAGE = "timber.log"
        const val BRALEDEX_PACKAGE = "org.braledex.android.auth"
        const val BRALEDEX_WRAPPER_CLASS = "com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper"
    }

    /**
     * Opened, replaced and closed only by tasks on the logging thread. It is null after close, a
     * failed open or a write error, and writes are skipped while it is null.
     */
    private var outputStream: OutputStream? = null

    // Track if tree is closed
    @Volatile
    private var closed = false

    // Format to simplify log reading
    private val timestampFormat = DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm:ss,SSS", Locale.US)
        .withZone(ZoneId.of("America/Denver"))

    protected val logFile = File(logFileName)
    /**
     * Single backup: each rotation deletes the previous .1 file first.
     */
    private val rotatedFile = File("$logFileName.1")

    // Single-threaded logging dispatcher for log write ordering
    private val dispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "FileLoggingTree")
    }.asCoroutineDispatcher()

    // Background scope for async logging using ordered dispatcher
    private val logScope = CoroutineScope(dispatcher + SupervisorJob())

    init {
        try {
            // Queued first on the single-threaded dispatcher, so it runs before any write task.
            logScope.launch {  // Use the ordered dispatcher for initialization
                try {
                    logFile.parentFile?.mkdirs()
                    outputStream = createOutputStream()
                } catch (e: Exception) {
                    LogInstrumentation.e("FileLoggingTree", "Failed to initialize log output stream", e)
                }
            }
        } catch (e: RejectedExecutionException) {
            LogInstrumentation.e("FileLoggingTree", "Failed to schedule initialization", e)
        }
    }

    // Lazily computed properties
    private val apiVersion: String by lazy { "204" }
    /**
     * Read once on first use; later pairing changes do not show in app_info for this tree.
     */
    private val isAuthPaired: Boolean by lazy {
        PingIdApplication.getInstance().getSharedPreferences("pingid.prefs", Context.MODE_PRIVATE)
            .getBoolean("authPaired", false)
    }
    private val isWalletPaired: Boolean by lazy {
        PingIdApplication.getInstance().getSharedPreferences("pingid.prefs", Context.MODE_PRIVATE)
            .getBoolean("walletPaired", false)
    }
    private val isBraleDexPaired: Boolean by lazy {
        PingIdApplication.getInstance().getSharedPreferences("pingid.prefs", Context.MODE_PRIVATE)
            .getBoolean("braleDexPairedKey", false)
    }
    private val sdkInstance: GlobalPrefsHelper by lazy { SharedCacheData.getPrefsComponent() }

    /**
     * Read on every message; the pairing state value must be a LoggingMode or the cast throws.
     */
    private val logMode: LoggingMode get() = sdkInstance.getPairingStateFlow().value as LoggingMode

    /**
     * Closes the logger and releases resources
     */
    fun close() {
        // Set first so performLog stops queueing messages at once.
        closed = true
        try {
            logScope.launch {
                outputStream?.close()
                outputStream = null
            }
        } catch (_: RejectedExecutionException) {
            // Dispatcher already closed, nothing to do
        }
        // Shutting the executor down still runs queued tasks, so pending writes and the close job
        // above finish before the thread stops.
        dispatcher.close()
    }

    /**
     * Append mode keeps earlier entries across restarts.
     */
    protected open fun createOutputStream(): OutputStream {
        return FileOutputStream(logFile, true)
    }

    protected open fun writeBytes(outputStream: OutputStream, message: ByteArray) {
        outputStream.write(message)
    }

    /**
     * Gets the caller's stack trace element, skipping logger classes
     */
    fun findCallerElement(): StackTraceElement? {
        // This class and Timber come first in the trace and are skipped. Prefix matching also
        // skips nested and lambda classes of the wrapper.
        val stackTrace = Throwable().stackTrace
        for (element in stackTrace) {
            val className = element.className

            // Skip logger framework classes
            if (className.startsWith(LOGGER_PACKAGE) ||
                className.startsWith(TIMBER_PACKAGE) ||
                className.startsWith(BRALEDEX_PACKAGE) ||
                className.startsWith(BRALEDEX_WRAPPER_CLASS)
                ) continue

            return element
        }

        return null
    }

    @SuppressLint("LogNotTimber")
    open fun performLog(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (closed) return

        // Skip file logging when only the SDK logger is enabled
        if (logMode == LoggingMode.SDK_ONLY) {
            return
        }

        // Ignore verbose and debug logs
        if (priority < Log.INFO) {
            // Drops VERBOSE and DEBUG; INFO and above are kept.
            return
        }

        val timestamp = timestampFormat.format(Instant.now())
        val appInfo = String.format(APP_INFO_FORMAT,
            AppInfo.getAppVersion(),
            apiVersion,
            AppInfo.getOsVersion(),
            android.os.Build.MODEL,
            isAuthPaired,
            isWalletPaired,
            isBraleDexPaired,
            "3.0.2",
            "2.0.2"
        )

        // Find caller's stack trace element
        val element = findCallerElement()
        val componentFile = element?.run { "$className.$lineNumber" } ?: (tag ?: "Unknown")

        val logDetails = if (t != null) {
            message + "\n" + Log.getStackTraceString(t)
        } else {
            message
        }
        // Capture values before launch for correct timestamp AND correct thread name/process ID
        // (inside coroutine block, values would be from dispatcher thread)
        val threadName = Thread.currentThread().name
        val processId = android.os.Process.myPid()

        // write to internal files (ordered via dispatcher)
        try {
            logScope.launch {
                val logMessage = String.format(
                    LOG_FORMAT,
                    timestamp,
                    threadName,
                    LogLevels.toLabel(priority),
                    componentFile,
                    processId,
                    appInfo,
                    logDetails
                )
                // Size is checked before writing, so the file can pass maxFileSize by one message.
                // With the 1 MiB default (1,048,576 bytes), rotation happens on the first write
                // after that.
                try {
                    // Rotate the log file if it exceeds the max file size
                    if (logFile.length() > maxFileSize) {
                        outputStream?.close()
                        outputStream = null
                        if (rotatedFile.exists()) {
                            rotatedFile.delete()
                        }
                        // The rename result is ignored; if it fails, the reopened stream appends
                        // to the same file.
                        logFile.renameTo(rotatedFile)
                        outputStream = createOutputStream()
                    }

                    outputStream?.let {
                        writeBytes(it, logMessage.toByteArray())
                        it.flush()
                    }
                } catch (e: Exception) {
                    LogInstrumentation.e("FileLoggingTree", "Error writing to log file", e)
                    try {
                        outputStream?.close()
                    } catch (_: Exception) {
                        // Ignore close errors
                    }
                    // Later messages then skip the write instead of reusing a failed stream.
                    outputStream = null
                }
            }
        } catch (_: RejectedExecutionException) {
            // Dispatcher already closed, drop the message
        }
    }

    @SuppressLint("LogNotTimber")
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        performLog(priority, tag, message, t)
    }
}
