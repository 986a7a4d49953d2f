/*
 * Collects the app's log files and sends them to the server, either through the PingOne SDK, as a
 * zipped upload through CommunicationClient, or both, depending on the pairing state. It also
 * sends single formatted messages as online logs. All work is launched on appScope and runs on
 * Dispatchers.IO. For the zipped path, zipLogFiles decrypts and packs the base file and its
 * rotated copy in memory, and buildZipFileName names the export. The server's status code is then
 * mapped to a LogUploadResult, which reaches a SendResultListener on the main thread. Each export
 * name also creates a new support ID, which is stored in preferenceManager and dataFetcher.
 */
package com.alveria.logger

import android.os.Build
import android.util.Base64
import android.util.Base64InputStream
import com.alveria.access.PreferenceManager
import com.alveria.app.PingIdApplication
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.ResponseCallback
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.communication.beans.UploadLogRequest
import com.alveria.logger.api.CreateLogsRequest
import com.alveria.logger.api.LogLevel
import com.alveria.util.IoUtils
import com.alveria.util.SecurityUtil
import com.alveria.util.StackTraces
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Owns log-file lifecycle and the log upload pipeline. */

@Singleton
@Instrumented
class LogReporter @Inject constructor(
    private val appScope: CoroutineScope,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val preferenceManager: PreferenceManager
) {

    /**
     * Callback for every upload path. source is the export zip name, "PingOneSDK" or "Online log".
     * marker is the upload header character, or ' ' for SDK results. Being a fun interface lets
     * callers pass a lambda, as logAndReport does with a no-op.
     */
    fun interface SendResultListener {
        fun onResult(result: LogUploadResult, source: String, marker: Char)
    }

    /**
     * Returns at once and does the work in a coroutine. clearAfterSend deletes the local log files
     * only after a SENT result, and forceUpload is passed to CommunicationClient.upload. In
     * SDK_ONLY mode, executor is answered by the SDK path and this method never posts its own
     * result.
     */
    fun sendLogToServer(clearAfterSend: Boolean, forceUpload: Boolean, executor: SendResultListener) {
        appScope.launch {
            withContext(Dispatchers.IO) {
                // SDK_ONLY hands the listener to the SDK and stops. BOTH also starts an SDK
                // upload, but with a null listener, so only the file upload below reports back.
                val pairingState = globalPrefsHelper.computePairingState()

                if (pairingState == LoggingMode.SDK_ONLY) {
                    sendLogsViaSdk(executor)
                    return@withContext
                }
                if (pairingState == LoggingMode.BOTH) {
                    sendLogsViaSdk(null)
                }

                val application = PingIdApplication.getInstance()
                val prefMgr = application.getPreferenceManager()
                val logFileName = application.fileLogger.logFilePath

                // These defaults are what the listener gets if no step overrides them: FAILED, an
                // empty zip name, and a header taken from the current data center prefix, or '0'
                // when none is set.
                var callbackResult = LogUploadResult.FAILED
                var logFileZipName = ""
                val logFile = File(logFileName)
                var uploadHeader = prefMgr.getCurrentDataCenter()?.getPrefix() ?: '0'
                // A zero-length file counts as missing, so an empty log gives FILE_NOT_EXISTS
                // without any zip or network call.
                if (!logFile.exists() || logFile.length() <= 0) {
                    Timber.d("Log file does not exist or empty")
                    callbackResult = LogUploadResult.FILE_NOT_EXISTS
                } else {
                    Timber.d("Log file exists and is not empty")
                    try {
                        val httpClient = CommunicationClient()
                        // directory of the log file, including the trailing separator
                        val path = logFileName.take(logFileName.lastIndexOf(File.separator) + 1)
                        // Decrypts and zips "alveria.0.acl" and "alveria.0.acl.1" from that
                        // directory into memory. Files that are absent are skipped.
                        val byteOutputStream =
                            zipLogFiles(path, "alveria.0.acl", "alveria.0.acl.zip", true)
                        val logZipCreated = byteOutputStream.size() > 0
                        Timber.i("ZIP Log file created %s", logZipCreated)
                        if (logZipCreated) {
                            val logReq = UploadLogRequest()
                            logReq.setLocalLogFileName(path + "alveria.0.acl.zip")
                            // Every call creates and stores a new support ID, so each upload
                            // attempt is saved under a different ID, even if it fails.
                            logFileZipName = buildZipFileName(null)
                            logReq.setExportFileName(logFileZipName)
                            val logUploadResult =
                                httpClient.upload(logReq, forceUpload, byteOutputStream)

                            // status comes back as a numeric String. A non-numeric value makes
                            // parseInt throw, which the generic catch turns into FAILED.
                            val status = logUploadResult.first
                            if (status != null) {
                                val resultCode = Integer.parseInt(status as String)
                                Timber.i("Log file sent with status - %d", resultCode)
                                // Only three codes are mapped: -35, -21 and 0. Any other code
                                // leaves callbackResult as FAILED.
                                when (resultCode) {
                                    -35 -> callbackResult = LogUploadResult.CLOCK_OUT_OF_SYNC
                                    -21 -> callbackResult = LogUploadResult.DEVICE_UNPAIRED
                                    0 -> callbackResult = LogUploadResult.SENT
                                }
                                // The event and the dataFetcher flag are updated for every
                                // non-null status, so a later successful upload sets the flag back
                                // to false.
                                val isClockOutOfSync = callbackResult == LogUploadResult.CLOCK_OUT_OF_SYNC
                                Timber.d("Is clock out of sync - %s", isClockOutOfSync)
                                val clockOutOfSyncData = ClockOutOfSyncData(isClockOutOfSync, logReq.getRequestType())
                                dataFetcher.setClockOutOfSync(clockOutOfSyncData.isClockOutOfSync)
                                PingIdEventBus.emitEvent(clockOutOfSyncData)
                                // The header returned by the server replaces the data-center
                                // default only when a status was returned.
                                uploadHeader = logUploadResult.second as Char
                            }
                        }
                        // Cleanup runs only after SENT. On any other result, the log files stay
                        // where they are.
                        if (LogUploadResult.SENT == callbackResult) {
                            if (clearAfterSend) {
                                clearLogs()
                            }
                            if (File(path + "alveria.0.acl.zip").delete()) {
                                Timber.i("ZIP Log file deleted after sending to server - %s", logFileZipName)
                            } else {
                                Timber.i("ZIP Log file did not deleted after sending to server - %s exists=%s", logFileZipName, logFile.exists())
                            }
                        }
                    } catch (e: NetworkException) {
                        // Listed before the generic Exception clause, so a network failure reports
                        // NO_NETWORK rather than FAILED.
                        callbackResult = LogUploadResult.NO_NETWORK
                    } catch (e: Exception) {
                        Timber.e(e, "sendLogToServer failed")
                        callbackResult = LogUploadResult.FAILED
                    }
                }
                // The listener is always called on the main thread, whichever branch set the
                // result.
                withContext(Dispatchers.Main) {
                    executor.onResult(callbackResult, logFileZipName, uploadHeader)
                }
            }
        }
    }

    /**
     * Sends one message as a CreateLogsRequest. The callback only writes to Timber, so callers get
     * no result. Only NetworkException is caught here. Any other exception thrown while building
     * or sending the request propagates out of the coroutine.
     */
    fun sendLogsToServer(message: String, loggingLevel: LogLevel) {
        appScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val request = CreateLogsRequest()
                    request.addLogForOnlineLogging(message, loggingLevel)
                    val client = CommunicationClient()
                    client.send(RequestOptions(), request, LogResponseTypeToken(), object : ResponseCallback<BaseResponse2> {
                        override fun onStart() {
                            Timber.i("Online logging message %s canceled on the server side ", message)
                        }

                        override fun onError(exception: Throwable) {
                            Timber.e(exception, "Online logging message %s caused exception ", message)
                        }

                        override fun onSuccess(response: BaseResponse2) {
                            Timber.i("Online logging message %s received on the server successfully", message)
                        }

                        override fun onFailure(code: Int) {
                            Timber.d("Online logging message %s caused server error with error code %d", message, code)
                        }
                    })
                } catch (nEx: NetworkException) {
                    Timber.e(nEx, "No network exception while sending online logging request %s", message)
                }
            }
        }
    }

    /**
     * Formats the message with buildReportMessage, then sends it through the CreateLogsRequest
     * path.
     */
    fun logMessage(messageMain: String, e: Throwable?, loggingLevel: LogLevel, msgTag: String) {
        sendLogsToServer(buildReportMessage(messageMain, e, msgTag), loggingLevel)
    }

    /**
     * Unlike logMessage, this one writes the message to Timber as well. It then sends the message
     * as a zipped file upload, with a no-op listener, and uses the tag in the export name.
     */
    fun logAndReport(messageMain: String, e: Throwable?, tag: String) {
        val message = buildReportMessage(messageMain, e, tag)
        Timber.d(message)
        sendOnlineLogToServer(message, { _, _, _ -> }, tag)
    }

    /**
     * Builds the report text. For example, messageMain "timeout" with tag "KSH" and no exception
     * gives flow="Send online logs", reason="timeout" followed by a newline. The tag check ignores
     * case. Any other tag adds a metaheader with filtered device info JSON. A throwable adds a
     * stacktrace field.
     */
    private fun buildReportMessage(messageMain: String, e: Throwable?, msgTag: String): String {
        val reason = String.format("flow=\"Send online logs\", reason=\"%s\"\n", messageMain)
        val messageBuilder = StringBuilder(reason)

        if (!KSH_LOG_TYPE.equals(msgTag, ignoreCase = true)) {
            val deviceInfo = CommunicationClient.getDeviceInfo()
            messageBuilder.append(",metaheader=\"").append(deviceInfo.toFilteredJsonString()).append("\"")
        }

        e?.let { messageBuilder.append(",\"\n").append("stacktrace=\"").append(StackTraces.stackTraceToString(it)).append("\"\n") }
        return messageBuilder.toString()
    }

    /**
     * Builds a name like android_13_Pixel_7_5.1_t:ksh_<fingerprint>_<yyMMddHHmmss>_000042137.zip.
     * In the model, only spaces are replaced. A null msgTag drops the "_t:" part, and a null
     * fingerprint drops that segment.
     */
    private fun buildZipFileName(msgTag: String?): String {
        val timeStampFormat = SimpleDateFormat("yyMMddHHmmss", Locale.US)
        val deviceFingerPrint = SecurityUtil.getDeviceFingerprint()
        val timeStamp = timeStampFormat.format(Date())
        val supportId = generateSupportId()
        // Side effect: the new ID is persisted in both stores before the name is returned.
        preferenceManager.setSupportId(supportId)
        dataFetcher.setSupportId(supportId)
        Timber.i("support ID %s", supportId)
        val osVersion = Build.VERSION.RELEASE
        val deviceName = Build.MODEL.replace(" ", "_")
        val appVersion = AppInfo.getAppVersion()
        val typeTag = if (msgTag != null) String.format("_t:%s", msgTag) else ""
        val fingerPrint = if (deviceFingerPrint == null)
            String.format("%s_%s.zip", timeStamp, supportId)
        else
            String.format("%s_%s_%s.zip", deviceFingerPrint, timeStamp, supportId)

        return ANDROID_PREFIX + osVersion + '_' + deviceName + '_' + appVersion + typeTag + '_' + fingerPrint
    }

    /**
     * Draws a value from 0 to 999999999 and zero-pads it to nine digits, so 42137 becomes
     * "000042137". Locale.ENGLISH keeps the digits ASCII.
     */
    private fun generateSupportId(): String {
        return String.format(Locale.ENGLISH, "%09d", Random().nextInt(1000000000))
    }

    /**
     * Returns the first matching name in listFiles order. It returns null when the directory
     * cannot be listed or nothing matches.
     */
    private fun findLogFileName(dirPath: String, prefix: String): String? {
        val logDir = File(dirPath)
        val files = logDir.listFiles { _, name -> name.startsWith(prefix) }
        return if (files.isNullOrEmpty()) null else files[0].name
    }

    /**
     * If the SDK call throws synchronously, FAILED is reported right away on the calling IO
     * thread, not on the main thread.
     */
    private fun sendLogsViaSdk(listener: SendResultListener?) {
        try {
            PingOne.sendLogs(PingIdApplication.getInstance()) { supportId: String?, error: PingOneSDKError? ->
                onSdkLogsSent(listener, supportId, error)
            }
        } catch (t: Throwable) {
            Timber.e(t, "PingOne SDK sendLogs threw an exception")
            listener?.onResult(LogUploadResult.FAILED, "PingOneSDK", ' ')
        }
    }

    /**
     * A missing or empty supportId counts as failure even when error is null.
     */
    private fun onSdkLogsSent(listener: SendResultListener?, supportId: String?, error: PingOneSDKError?) {
        if (error != null || supportId.isNullOrEmpty()) {
            val errorDesc = error?.toString() ?: "unknown error"
            Timber.d("PingOne SDK sendLogs failed: %s", errorDesc)
            listener?.onResult(LogUploadResult.FAILED, "PingOneSDK", ' ')
            return
        }
        // A failure to store the ID is only logged and does not change the SENT result.
        try {
            dataFetcher.setPingOneSupportId(supportId)
        } catch (t: Throwable) {
            Timber.e(t, "Failed to persist SDK supportId")
        }
        Timber.i("PingOne SDK logs sent. Support ID: %s", supportId)
        listener?.onResult(LogUploadResult.SENT, "PingOneSDK", ' ')
    }

    /**
     * Uploads message as the sole content of a temporary file in the cache directory. The upload
     * only happens if some file starting with "alveria." exists there. Otherwise the listener gets
     * FAILED with header '0'. The client always targets DataCenter.US.
     */
    private fun sendOnlineLogToServer(message: String, listener: SendResultListener, tag: String) {
        appScope.launch {
            withContext(Dispatchers.IO) {
                var callbackResult = LogUploadResult.FAILED
                var uploadHeader = '0'
                try {
                    val logFileName = PingIdApplication.getInstance().getCacheDir().getPath()
                    val logFileWithPrefix = findLogFileName(logFileName, "alveria.")
                    if (logFileWithPrefix != null) {
                        val logFileOnlineReportFile = logFileName + File.separator
                        val onlineReportZipFile = "accels_temp.acl" + ".zip"
                        val tempLogFile = File(logFileOnlineReportFile, "accels_temp.acl")
                        // Overwrites any previous temporary file with the UTF-8 bytes of message.
                        FileOutputStream(tempLogFile).use { it.write(message.toByteArray(StandardCharsets.UTF_8)) }
                        // needDecryption is false because the temporary file holds plain text. The
                        // entry is named "accels_temp.acl".
                        val byteArrayOutputStream = zipLogFiles(logFileOnlineReportFile, "accels_temp.acl", onlineReportZipFile, false)
                        val httpClient = CommunicationClient(DataCenter.US)
                        val logReq = UploadLogRequest()
                        logReq.setLocalLogFileName(onlineReportZipFile)
                        logReq.setExportFileName(buildZipFileName(tag))
                        val logUploadResult = httpClient.upload(logReq, false, byteArrayOutputStream)
                        // A null status is treated as code 0, so it counts as SENT.
                        val resultCode = if (logUploadResult.first != null) Integer.parseInt(logUploadResult.first as String) else 0
                        if (resultCode == 0) {
                            // The temporary file is removed only on success. After a failure it
                            // stays and is overwritten next time.
                            tempLogFile.delete()
                            callbackResult = LogUploadResult.SENT
                        }
                        uploadHeader = logUploadResult.second as Char
                    }
                } catch (e: Exception) {
                    // NetworkException is tested first, so it maps to NO_NETWORK even if it is
                    // also an IOException. Other exceptions are rethrown, but the finally block
                    // still reports FAILED first.
                    if (e is NetworkException) {
                        Timber.e(e, "ONLINE LOG REPORT")
                        callbackResult = LogUploadResult.NO_NETWORK
                    } else if (e is IOException) {
                        Timber.e(e, "ONLINE LOG REPORT")
                        callbackResult = LogUploadResult.FAILED
                    } else {
                        throw e
                    }
                } finally {
                    // Copies the current values into vals, which the Main-thread lambda then
                    // reads.
                    val finalRes = callbackResult
                    val finalUploadHeader = uploadHeader
                    withContext(Dispatchers.Main) { listener.onResult(finalRes, "Online log", finalUploadHeader) }
                }
            }
        }
    }

    /**
     * Builds a zip archive in memory from fileName and its rotated copies with indices 1 to
     * LOG_FILE_LIMIT, all under path. When needDecryption is true, each file is read as URL-safe
     * Base64, decoded, then decrypted with AES/CFB8/NoPadding. fullLogFileName only appears in log
     * output.
     */
    private fun zipLogFiles(path: String, fileName: String, zipFileName: String, needDecryption: Boolean): ByteArrayOutputStream {
        var zipOut: ZipOutputStream? = null
        val zippedLogOutputStream = ByteArrayOutputStream()
        val fullLogFileName = path + zipFileName
        try {
            Timber.d("Prepare to zip. path " + path + " fileName: " + fileName + " zip: " + zipFileName + " fullLogFileName: " + fullLogFileName)
            // The archive is written only to zippedLogOutputStream. It becomes a complete zip once
            // zipOut is closed in the finally block, before the bytes are returned.
            zipOut = ZipOutputStream(BufferedOutputStream(zippedLogOutputStream))
            // The range is inclusive. With LOG_FILE_LIMIT = 1, it visits the base file and
            // fileName.1.
            for (i in 0..LOG_FILE_LIMIT) {
                val logFileName = if (i > 0) String.format(Locale.US, "%s.%d", fileName, i) else fileName
                var zipEntryName = logFileName
                if (i > 0) {
                    // Rotated entries get an index prefix and lose their last extension. For
                    // example, "alveria.0.acl.1" becomes entry "1_alveria.0.acl". The base file
                    // keeps its own name.
                    zipEntryName = String.format(Locale.US, "%d_%s", i, logFileName.take(logFileName.lastIndexOf(".")))
                }
                val logFile = File(path + logFileName)
                if (logFile.exists()) {
                    Timber.d("logFile size=%d", logFile.length())
                    zipOut.putNextEntry(ZipEntry(zipEntryName))
                    var origin: BufferedInputStream? = null
                    val data = ByteArray(BUFFER_SIZE)
                    var nBytes: Int
                    try {
                        val fis: InputStream
                        // The streams are chained as FileInputStream, then Base64 decoding, then
                        // decryption, so the zip receives plaintext.
                        if (needDecryption) {
                            val cipher = Cipher.getInstance("AES/CFB8/NoPadding")
                            cipher.init(Cipher.DECRYPT_MODE, LogEncryption.key, IvParameterSpec(LogEncryption.iv))
                            fis = CipherInputStream(Base64InputStream(FileInputStream(path + logFileName), Base64.URL_SAFE), cipher)
                        } else {
                            fis = FileInputStream(path + logFileName)
                        }
                        origin = BufferedInputStream(fis, BUFFER_SIZE)
                        // read returns -1 at end of stream, which ends the loop. Each pass copies
                        // exactly nBytes into the current entry.
                        while (fis.read(data).also { nBytes = it } >= 0) {
                            zipOut.write(data, 0, nBytes)
                        }
                        zipOut.closeEntry()
                        Timber.d("Add new ZipEntry. logFileName: $logFileName zipEntryName: $zipEntryName")
                    } catch (eSecurity: NoSuchAlgorithmException) {
                        Timber.e(eSecurity)
                    } catch (eSecurity: NoSuchPaddingException) {
                        Timber.e(eSecurity)
                    } catch (eSecurity: InvalidAlgorithmParameterException) {
                        Timber.e(eSecurity)
                    } catch (eSecurity: InvalidKeyException) {
                        Timber.e(eSecurity)
                    } finally {
                        IoUtils.closeQuietly(origin)
                    }
                }
            }
        } catch (ioe: IOException) {
            Timber.e(ioe, "Can not zip file $fullLogFileName")
            throw ioe
        } finally {
            IoUtils.closeQuietly(zipOut)
        }
        return zippedLogOutputStream
    }

    /**
     * Subclassing TypeToken keeps the generic argument SignedEnvelope<BaseResponse2> at runtime,
     * which is erased from a plain class reference.
     */
    @Instrumented
    private class LogResponseTypeToken : TypeToken<SignedEnvelope<BaseResponse2>>()

    companion object {
        /**
         * Highest rotation index handled by zipLogFiles and clearLogs. Index 0 is the base file.
         */
        const val LOG_FILE_LIMIT: Int = 1
        const val KSH_LOG_TYPE: String = "ksh"
        private const val BUFFER_SIZE = 1024
        private const val ANDROID_PREFIX = "android_"
        const val FPN_LOG_TYPE: String = "fpn"

        @JvmStatic
        fun clearLogs() {
            val logger = PingIdApplication.getInstance().fileLogger
            logger.flushTrees()
            val base = logger.logFilePath
            for (k in 0..LOG_FILE_LIMIT) {
                val filename = if (k == 0) base else "$base.$k"
                val logFile = File(filename)
                if (logFile.exists()) logFile.delete()
            }
            logger.replantTrees()
        }

        @JvmStatic
        fun hasLogFiles(): Boolean {
            val path = PingIdApplication.getInstance().fileLogger.logFilePath
            return File(path).exists()
        }
    }
}
