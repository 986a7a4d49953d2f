package com.alveria.logger.api

import com.alveria.communication.beans.BaseRequest2
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CreateLogsRequest : BaseRequest2(REQUEST_TYPE) {

    /**
     * Serialized as "logs": [{"text": ..., "level": ...}] in insertion order, with no size limit.
     */
    @SerializedName(LOGS_FIELD_KEY)
    private val logs: MutableList<OnlineLogEvent> = mutableListOf()

    @Instrumented
    private data class OnlineLogEvent(@SerializedName(ONLINE_LOG_TEXT_KEY) val text:String, @SerializedName(ONLINE_LOG_LEVEL_KEY)
    val level: LogLevel)


    /**
     * Adds a log to be sent to the server for online logging.
     *
     * @param text message to send
     * @param level log level of message to send
     */
    fun addLogForOnlineLogging(text:String, level: LogLevel) {
        // Duplicates are kept, and each call appends exactly one entry.
        logs.add(OnlineLogEvent(text, level))
    }

    companion object {
        private const val REQUEST_TYPE = "create_logs"
        private const val LOGS_FIELD_KEY = "logs"
        private const val ONLINE_LOG_TEXT_KEY = "text"
        private const val ONLINE_LOG_LEVEL_KEY = "level"
    }
}
