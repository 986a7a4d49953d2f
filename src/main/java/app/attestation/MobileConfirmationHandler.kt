/*
 * Turns a user's response to an authentication push into a server request. First, an unpaired
 * device or a cancel push ends the flow, and the error goes straight to the caller's callback.
 * Otherwise a MobileConfirmationRequest is addressed to the URL carried in the push data. It is
 * filled with the action name and any method or number-matching value. It is then sent through
 * MigrationRequestSender, and MobileConfirmationListener receives the result together with the
 * original callback.
 */
package app.attestation

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.MobileConfirmationRequest
import com.teltatec.pingidsdkv2.communication.models.PingOneDataModel
import com.teltatec.pingidsdkv2.communication.models.PingOnePushData
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import org.slf4j.Logger

class MobileConfirmationHandler {
    val logger: Logger by lazy { LoggerProvider.getLogger() }

    fun handleUserAction(
        context: Context,
        userAction: PingOneDataModel.USER_ACTION,
        method: String?,
        numberMatching: Int?,
        pushData: PingOnePushData,
        callback: PingOne.PingOneSDKCallback,
    ) {
        logger.info("flow=[MOBILE_CONFIRMATION] message=\"execute ${userAction.name} authentication request\"")

        if (!AppStateStore.instance.getValue(context).paired) {
            logger.warn("flow=[MOBILE_CONFIRMATION] message=\"application is not active\"")

            val nonExist =
                PingOneSDKError(
                    PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorCode,
                    PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorMessage
                )
            // Mobile-confirmation callbacks take a result plus an error, so they get null first;
            // other callbacks take only the error.
            if (callback is PingOne.PingOneMobileConfirmationCallback) {
                callback.onComplete(null, nonExist)
            } else {
                callback.onComplete(nonExist)
            }
            return
        }

        // Any push type containing "cancel_auth" ends the flow with AUTH_CANCEL before a request
        // is built.
        if (pushData.pushType!!.contains("cancel_auth")) {
            logger.warn("flow=[MOBILE_CONFIRMATION] message=\"authentication was canceled\"")

            val nonExist =
                PingOneSDKError(
                    PingOneSDKErrorType.AUTH_CANCEL.errorCode,
                    PingOneSDKErrorType.AUTH_CANCEL.errorMessage
                )
            if (callback is PingOne.PingOneMobileConfirmationCallback) {
                callback.onComplete(null, nonExist)
            } else {
                callback.onComplete(nonExist)
            }
            return
        }

        val request = MobileConfirmationRequest(context, pushData.region)
        // The request goes to the URL from the push payload and is built for the push's region.
        request.setUrl(pushData.pingOneLinksModel.linkModel.url)
        request.action = userAction.name
        // Method and number matching are set only when given, so null values leave the request's
        // fields untouched.
        method?.let { request.method = it }
        numberMatching?.let { request.setNumberMatching(it) }

        val router = MigrationRequestSender.instance.getValue(context)
        router.sendRequest(request, MobileConfirmationListener(this, userAction, pushData, context, callback))
    }
}
