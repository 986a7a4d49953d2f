/*
 * Receives the outcome of a mobile confirmation request and reports it to the SDK callback as
 * either success or a PingOneSDKError. Each outcome goes through one of onException, onResponse or
 * onHttpError. A PingOneMobileConfirmationCallback gets an extra JSON object along with the error,
 * while any other callback gets only the error. onResponse turns parse failures into onException,
 * maps failure codes to error types, and starts key rotation only when no error was produced.
 */
package app.attestation

import core.ConfirmationStatus
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.MobileConfirmationResponse
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsEvaluation
import com.teltatec.pingidsdkv2.communication.models.PingOneDataModel
import com.teltatec.pingidsdkv2.communication.models.PingOnePushData
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType

@Instrumented
class MobileConfirmationListener(
    @JvmField val loggerProvider: MobileConfirmationHandler,
    @JvmField val action: PingOneDataModel.USER_ACTION,
    @JvmField val pushData: PingOnePushData,
    @JvmField val context: Context,
    @JvmField val callback: PingOne.PingOneSDKCallback,
) : MigrationCallback {

    /**
     * Builds the error from the exception and the push data's region, and passes a null extra
     * object to the confirmation callback.
     */
    override fun onException(throwable: Throwable) {
        loggerProvider.logger
            .error("flow=[MOBILE_CONFIRMATION] message=\"${action.name} authentication failed with exception ${throwable.message}\"")
        val error = PingOneErrors.fromThrowableWithGeo(
            throwable, pushData.region
        )
        if (callback is PingOne.PingOneMobileConfirmationCallback) {
            callback.onComplete(null, error)
        } else {
            callback.onComplete(error)
        }
    }

    override fun onResponse(response: String?) {
        loggerProvider.logger
            .info("flow=[MOBILE_CONFIRMATION] message=\"mobile confirmation request successful for action ${action.name}\"")
        // A parse exception and a null result both go to onException, so the caller gets an error
        // and never a null success.
        var mobileConfirmationResponse: MobileConfirmationResponse? = null
        try {
            mobileConfirmationResponse = GsonInstrumentation.fromJson(
                Gson(), response, MobileConfirmationResponse::class.java
            )
        } catch (e: Exception) {
            loggerProvider.logger
                .error("flow=[MOBILE_CONFIRMATION] message=\"mobile confirmation request successful but failed to parse response with exception ${e.message}\"")
            onException(e)
            return
        }

        if (mobileConfirmationResponse == null) {
            onException(IllegalStateException("empty mobile confirmation response"))
            return
        }

        // When the response has a device requirements evaluation, it is wrapped as
        // {"deviceRequirementsEvaluation": ...}. This extra object is sent to a
        // PingOneMobileConfirmationCallback even when the confirmation failed.
        val deviceRequirementsEvaluation: DeviceRequirementsEvaluation? =
            (mobileConfirmationResponse!!.deviceRequirementsEvaluation)
        var extra: JsonObject? = null
        if (deviceRequirementsEvaluation != null) {
            val json: JsonElement = Gson().toJsonTree(deviceRequirementsEvaluation)
            extra = JsonObject()
            extra.add("deviceRequirementsEvaluation", json)
        }

        var pingOneSDKError: PingOneSDKError? = null
        // An error is built only for FAILED status, and then only for the listed codes or unknown
        // ones. Any other status leaves the error null, which reports success.
        if (mobileConfirmationResponse.status == ConfirmationStatus.FAILED) {
            when (mobileConfirmationResponse.errorCode) {
                "DEVICE_COMPROMISED" -> {
                    loggerProvider.logger
                        .error("flow=[MOBILE_CONFIRMATION] message=\"authentication failed due to policy incompliance\"")

                    // The policy error carries server details in userInfo: the geo name from the
                    // push region, fixed status and internal codes, and the response's toString
                    // text.
                    val geoCode = pushData.region
                    val responseText = mobileConfirmationResponse.toString()
                    val type = PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS
                    val serverError = PingOneSDKError(type.errorCode, type.errorMessage)
                    serverError.userInfo.put("type", "SERVER")
                    serverError.userInfo.put("geo", PingOneErrors.geoCodeToName(geoCode))
                    serverError.userInfo.put("httpStatus", "417")
                    serverError.userInfo.put("InternalErrorCode", "30028")
                    serverError.userInfo.put("InternalError", responseText)
                    pingOneSDKError = serverError
                }

                "DEVICE_MISMATCH" -> {
                    loggerProvider.logger
                        .warn("flow=[MOBILE_CONFIRMATION] message=\"mobile confirmation failed because of device mismatch\"")
                    val type = PingOneSDKErrorType.DEVICE_MISMATCH
                    pingOneSDKError = PingOneSDKError(type.errorCode, type.errorMessage)
                }

                "Failed device requirements evaluation" -> {
                    loggerProvider.logger
                        .warn("flow=[MOBILE_CONFIRMATION] message=\"mobile confirmation failed because device did not meet security requirements\"")
                    val type = PingOneSDKErrorType.FAILED_DEVICE_REQUIREMENTS_EVALUATION
                    pingOneSDKError = PingOneSDKError(type.errorCode, type.errorMessage)
                }

                "USER_DENIED", "USER_FRAUD_DENIED", "PUSH_BIOMETRICS_REJECTED" -> {
                    // no-op
                }

                else -> {
                    val type = PingOneSDKErrorType.INTERNAL_ERROR
                    pingOneSDKError = PingOneSDKError(type.errorCode, type.errorMessage)
                }
            }
        }

        // Key rotation runs only when no error was built and the server sent a rotation status,
        // and it uses the push region.
        if (pingOneSDKError == null && mobileConfirmationResponse.keyRotationStatus != null) {
            KeyRotator.instance.getValue(context)
                .rotateKeys(
                    mobileConfirmationResponse.keyRotationStatus,
                    pushData.region
                )
        }
        if (callback is PingOne.PingOneMobileConfirmationCallback) {
            callback.onComplete(extra, pingOneSDKError)
        } else {
            callback.onComplete(pingOneSDKError)
        }
    }

    /**
     * The error code depends on whether the user denied or approved. The HTTP status, the response
     * body and the push region are passed on to build the error.
     */
    override fun onHttpError(code: Int, response: String) {
        loggerProvider.logger.error("flow=[MOBILE_CONFIRMATION] message=\"${action.name} authentication failed\"")
        val errorcode =
            if (action == PingOneDataModel.USER_ACTION.DENY)
                ErrorCode.ERROR_SERVER_ERROR_DENY
            else
                ErrorCode.ERROR_SERVER_ERROR_APPROVE

        val error = PingOneErrors.fromServerResponse(
            code,
            errorcode,
            response,
            pushData.region
        )
        if (callback is PingOne.PingOneMobileConfirmationCallback) {
            callback.onComplete(null, error)
        } else {
            callback.onComplete(error)
        }
    }}
