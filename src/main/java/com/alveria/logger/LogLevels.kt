package com.alveria.logger

import android.util.Log
import com.teltatec.pingidsdkv2.log.LogLevel

/** Maps android.util.Log priorities to the labels of the log lines and to the PingOne log levels. */
object LogLevels {

    @JvmStatic
    fun toLabel(priority: Int): String = when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> priority.toString()
    }

    @JvmStatic
    fun toPingLevel(priority: Int): LogLevel = when {
        priority <= Log.DEBUG -> LogLevel.DEBUG
        priority == Log.INFO -> LogLevel.INFO
        priority == Log.WARN -> LogLevel.WARN
        else -> LogLevel.ERROR
    }
}
