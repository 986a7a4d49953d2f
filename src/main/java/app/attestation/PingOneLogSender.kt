package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Uploads the SDK's log files (pingone.log and its archives) to the logs endpoint of the region
 * the device is paired to; the caller gets the device's support id back.
 */
class PingOneLogSender(val context: Context) {
    val logger = LoggerProvider.getLogger()

    fun sendLogs(callback: PingOne.PingOneSendLogsCallback) {
        val state = AppStateStore.instance.getValue(context)
        val region = state.getRegion() ?: state.getFirstRegion()
        val sender = region?.let { MigrationRequestSender.getSenderForGeo(RegionUtils.toRegionCode(it.name)!!) }
        val deviceId = state.getMobileDeviceId()
        if (sender == null || deviceId == null) {
            val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
            callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
            return
        }
        val bytes = ByteArrayOutputStream()
        listLogFiles(context)?.sortedByDescending { it.name }?.forEach { bytes.write(it.readBytes()) }
        logger.info("flow=[SEND_LOGS] message=\"uploading {} bytes of logs\"", bytes.size())
        val task = SendRequestTask(sender, deviceId, bytes)
        task.context = context
        task.callback = SendLogsCallback(callback, deviceId, this, sender.getRegionCode())
        sender.asyncExecutor.execute(task)
    }

    companion object {
        /** The current log file and its rolled archives in filesDir. */
        @JvmStatic
        fun listLogFiles(context: Context): List<File>? =
            context.filesDir.listFiles { file -> file.name.matches(Regex("pingone(\\.\\d+)?\\.log")) }?.toList()
    }
}
