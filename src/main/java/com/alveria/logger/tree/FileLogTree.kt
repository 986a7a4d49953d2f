/*
 * Logs to logcat through Timber's debug tree, with the thread name prefixed and a line number in
 * the tag. Each message is also forwarded to an EncryptedFileLogTree.
 */
package com.alveria.logger.tree

import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber

@Instrumented
class FileLogTree(logFileName: String): Timber.DebugTree() {

    private val fileTree = EncryptedFileLogTree(logFileName)

    /**
     * Example tag "MainActivity:42"; a null parent tag becomes "null:42".
     */
    override fun createStackElementTag(element: StackTraceElement): String? = super.createStackElementTag(element) + ":${element.lineNumber}"

    // Override log to include the thread name
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val newMessage: String = String.format(LOG_FORMAT, Thread.currentThread().name, message)
        super.log(priority, tag, newMessage, t)
        // The file tree receives the original message, without the thread prefix.
        fileTree.performLog(priority, tag, message, t)
    }

    companion object {
        private const val LOG_FORMAT = "[%s] %s"
    }
}
