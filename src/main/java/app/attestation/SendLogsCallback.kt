/*
 * Reports the result of a log upload to the SDK callback and, on success, removes the local log
 * files and reconfigures logging.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne

@Instrumented
internal class SendLogsCallback(
    private val callback: PingOne.PingOneSendLogsCallback,
    private val userId: String,
    private val logStore: PingOneLogSender,
    private val deviceId: String
) : MigrationCallback {
    override fun onException(throwable: Throwable) {
        logStore.logger.error("flow=[SEND_LOGS] message=\"send logs failed\"", throwable)
        callback.onComplete(null, PingOneErrors.fromThrowableWithGeo(throwable, deviceId))
    }

    override fun onResponse(ignored: String?) {
        // Success is reported before any cleanup, and the body is ignored. A null file list then
        // throws after the callback has already run.
        callback.onComplete(userId, null)
        PingOneLogSender.listLogFiles(logStore.context)!!.forEach { file ->
            val fileSize = file.length()
            if (file.delete()) {
                logStore.logger.info("flow=[SEND_LOGS] message=\"[deleted file ${file.path}], [file_size=$fileSize]\"")
            } else {
                logStore.logger.warn("flow=[SEND_LOGS] message=\"[could not delete file ${file.path}], [file_size=$fileSize]\"")
            }
        }
        // Logging is configured again only after the loop over the log files ends.
        LoggerProvider.configure(logStore.context)
    }

    override fun onHttpError(statusCode: Int, serverResponse: String) {
        logStore.logger.error("flow=[SEND_LOGS] message=\"send logs failed with response: \"$serverResponse\", statusCode=\"$statusCode\"")
        callback.onComplete(
            null,
            PingOneErrors.fromServerResponse(statusCode, ErrorCode.ERROR_SERVER_ERROR_SEND_LOGS, serverResponse, deviceId)
        )
    }
}
