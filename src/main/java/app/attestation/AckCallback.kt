/*
 * Logs the outcome of a remote message acknowledgement through the logger held by the given
 * RemoteMessageAcknowledger: exceptions and HTTP errors at error level, a response at info.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AckCallback(
    private val loggerHolder: RemoteMessageAcknowledger
) : MigrationCallback {
    /**
     * A null ex makes the !! throw before anything is logged.
     */
    override fun onException(ex: Throwable?) {
        loggerHolder.logger.value.error(
            "flow=[REMOTE_MESSAGE_ACKNOWLEDGE] message=\"ack request failed with exception ${ex!!.message}\""
        )
    }

    override fun onResponse(response: String?) {
        loggerHolder.logger.value.info(
            "flow=[REMOTE_MESSAGE_ACKNOWLEDGE] message=\"ack request successful\""
        )
    }

    override fun onHttpError(status: Int, content: String?) {
        loggerHolder.logger.value.error(
            "flow=[REMOTE_MESSAGE_ACKNOWLEDGE] message=\"ack request failed\""
        )
    }
}
