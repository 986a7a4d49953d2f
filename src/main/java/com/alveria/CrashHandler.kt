/*
 * Reports crashes and handled exceptions by logging them, asking LogReporter to upload logs, and
 * then sending an app-failed request from the upload callback. That request carries the stack
 * trace, device details and upload result. Activated devices send the cached session id and hashed
 * fingerprint through a no-argument CommunicationClient. Other devices send neither and choose a
 * data center from the upload's prefix character. Once the upload call returns, uncaught
 * exceptions go on to the injected previous handler, if there is one.
 */
package com.alveria

import android.util.Log
import com.alveria.access.PreferenceManager
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.AppFailedRequest
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.DeviceInfo
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.logger.LogReporter
import com.alveria.logger.LogUploadResult
import com.alveria.util.SecurityUtil
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.SharedCacheData
import datacenter.DataCenter
import datacenter.DataCenterManager
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@Instrumented
class CrashHandler @Inject constructor(
        private val defaultHandler: Thread.UncaughtExceptionHandler?,
        private val logReporter: LogReporter,
        private val preferenceManager: PreferenceManager,
) : Thread.UncaughtExceptionHandler {

    /**
     * Every uncaught exception counts as an unknown mobile error, and that flag only changes the
     * log message.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        reportException(thread, ex, true)
    }

    /**
     * Can also be called for caught exceptions; a null thread skips the hand-off to the default
     * handler at the end.
     */
    fun reportException(thread: Thread?, ex: Throwable, unknownMobileError: Boolean) {

        // Built once here and passed into whichever callback runs, so both report paths carry the
        // same device details.
        val deviceInfo: DeviceInfo = CommunicationClient.createMetaHeader()

        if (unknownMobileError) {
            Timber.e(ex, "unknown_mobile_error Uncaught Exception")
        } else {
            Timber.e(ex, "Exception handled")
        }

        // Activation picks both the upload flags and the report path, and the session id and
        // fingerprint are gathered only for activated devices.
        if (preferenceManager.isActivated) {
            val sessionId = SharedCacheData.getSessionId()
            val deviceFingerprint = SecurityUtil.getHashedDeviceFingerprint()
            // A null fingerprint is reported as NA, the same placeholder the non-activated path
            // sends.
            logReporter.sendLogToServer(true, preferenceManager.isActivated) { logUploadResult: LogUploadResult, uploadedFileName: String, prefixChar: Char ->
                reportLogsSent(this, sessionId, ex, deviceFingerprint ?: "NA", deviceInfo, logUploadResult, uploadedFileName, prefixChar)
            }
        } else {
            logReporter.sendLogToServer(true, false) { logUploadResult: LogUploadResult, uploadedFileName: String, prefixChar: Char ->
                reportLogsSentAndStop(this, ex, deviceInfo, logUploadResult, uploadedFileName, prefixChar)
            }
        }

        // Runs as soon as sendLogToServer returns; nothing here waits on the upload callback.
        defaultHandler?.let {
            if (thread != null) it.uncaughtException(thread, ex)
        }
    }


    /**
     * Failures inside the try are only logged, so a failed request never propagates back into the
     * crash path.
     */
    private fun sendErrorReport(
            sessionId: String?,
            e: Throwable,
            uploadedFileName: String,
            deviceFingerprint: String,
            status: LogUploadResult,
            useDefaultServer: Boolean,
            deviceInfo: DeviceInfo,
            prefix: Char,
    ) {
        Timber.i("[flow=APP_FAILED] Start")
        val stackTrace = Log.getStackTraceString(e)
        try {
            val request = AppFailedRequest()
            request.sessionId = sessionId
            // Everything goes into one description string, which for example ends in
            // deviceFpBase64=NA,LogReporter.SendStatus=<status name>.
            request.errorDescription = "$stackTrace. Device details : ${deviceInfo.toJsonString()} . uploadedFileName=$uploadedFileName, deviceFpBase64=$deviceFingerprint" +
                    ",LogReporter.SendStatus=$status"

            val responseHandler = object : ResponseHandler<BaseResponse2>() {
                override fun onError(e: Throwable) {
                    Timber.e(e, "[flow=APP_FAILED] [result=failed] Response handling failed")
                }

                override fun handleResponse(response: BaseResponse2) {
                    // Any nonzero status counts as a server error, and only 0 is logged as
                    // success.
                    if (response.responseStatus != 0) {
                        Timber.d("[flow=APP_FAILED] [result=failed] Error from server")
                    } else {
                        Timber.i("[flow=APP_FAILED] [result=success]")
                    }
                }

                override fun onFailure(i: Int) {
                    Timber.d("[flow=APP_FAILED] [result=failed] Response handling failed")
                }
            }
            // Both paths need the prefix index, but the prefix character picks the data center
            // only when useDefaultServer is false, which is the non-activated path.
            val prefixIndex = DataCenterManager.indexOfPrefix(prefix)
            if (useDefaultServer) {
                CommunicationClient().sendRequest(RequestOptions(prefixIndex), request, object : TypeToken<SignedEnvelope<BaseResponse2>>() {}, responseHandler)
            } else {
                // The last data center whose prefix matches wins; US when none matches
                var dataCenter = DataCenter.US
                for (entry in DataCenter.entries) {
                    if (entry.prefix == prefix) dataCenter = entry
                }
                val communicationClient = CommunicationClient(dataCenter)
                communicationClient.sendRequest(RequestOptions(false, false, prefixIndex), request, object : TypeToken<SignedEnvelope<BaseResponse2>>() {}, responseHandler)
            }
        } catch (networkException: NetworkException) {
            Timber.e(networkException, "[flow=APP_FAILED] [result=failed] No network")
        } catch (t: Throwable) {
            Timber.e(t, "[flow=APP_FAILED] [result=failed] Throwable")
        }
    }

    companion object {
        /**
         * Takes the handler explicitly so the upload callback can reach the private
         * sendErrorReport. This catch covers the stack-trace formatting and logging that
         * sendErrorReport runs before its own try.
         */
        private fun reportLogsSent(
                handler: CrashHandler,
                sessionId: String?,
                ex: Throwable,
                deviceFingerprint: String,
                deviceInfo: DeviceInfo,
                status: LogUploadResult,
                uploadedFileName: String,
                prefixChar: Char,
        ) {
            Timber.i("[flow=SEND_LOGS] [reason = Error] Logs sent with status %s", status.name)
            try {
                handler.sendErrorReport(sessionId, ex, uploadedFileName, deviceFingerprint, status, true, deviceInfo, prefixChar)
            } catch (t: Throwable) {
                Timber.e(t, "[flow=APP_FAILED] [result=failed] Can not prepare request")
            }
        }

        /**
         * Sends with no session id, an NA fingerprint and the prefix-selected data center.
         */
        private fun reportLogsSentAndStop(
                handler: CrashHandler,
                ex: Throwable,
                deviceInfo: DeviceInfo,
                status: LogUploadResult,
                uploadedFileName: String,
                prefixChar: Char,
        ) {
            Timber.i("[flow=SEND_LOGS] [reason = Error] Logs sent with status %s. Stop the service", status.name)
            try {
                handler.sendErrorReport(null, ex, uploadedFileName, "NA", status, false, deviceInfo, prefixChar)
            } catch (t: Throwable) {
                Timber.e(t, "[flow=APP_FAILED] [result=failed] Can not prepare request")
            }
        }
    }
}
