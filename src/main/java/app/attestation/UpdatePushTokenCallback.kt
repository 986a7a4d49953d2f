/*
 * Passes the result of a push-token update to the caller's callback. Success, signalled by a null
 * argument, needs no errors and at least one response. Anything else is logged and passed on as an
 * error array.
 */
package app.attestation

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import java.util.ArrayList

class UpdatePushTokenCallback(
    val callback: PingOne.PingOneSetDeviceTokenCallback,
    val loggerHolder: LoggerHolder
) :
    AbstractCallback() {

    override fun onResult(responses: ArrayList<*>, errors: Array<PingOneSDKError>) {
        // No errors together with no responses still counts as failure, and the callback then
        // receives an empty array.
        if (errors.isEmpty() && responses.isNotEmpty()) {
            callback.onComplete(null)
        } else {
            loggerHolder.logger.value.error("flow=[UPDATE_PUSH_TOKEN] message=\"Failed to update push token\"")
            // The spread copies the errors into a nullable-element array to match the callback's
            // parameter type.
            callback.onComplete(arrayOf<PingOneSDKError?>(*errors))
        }
    }
}
