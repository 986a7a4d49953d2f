/*
 * Receives the result of a device-info request and builds a JSON object of public device entries
 * keyed by public key id. It hands that object, or the first error, to both onComplete overloads
 * of the app's callback. The finally block resumes the waiting coroutine in every outcome,
 * including when a callback throws.
 */
package app.attestation

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.DevicesResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@Instrumented
class DeviceInfoHandler(
    private val loggerHolder: DeviceInfoFetcher2,
    private val callback: PingOne.PingOneGetInfoCallback,
    private val continuation: Continuation<Unit>,
) : AbstractCallback() {

    override fun onResult(responses: ArrayList<*>, errors: Array<PingOneSDKError>) {
        var callbackInvoked = false
        try {
            loggerHolder.logger.value.info(
                "flow=[GET_DEVICE_INFO] message=\"flow completed, process response, trigger calling application callback\"",
            )
            val devices = irrelevantLegacyLogic(responses)
            // With no errors, the single-error overload gets the devices and a null error.
            // Otherwise it gets null devices and only errors[0], while the array overload below
            // still receives the built devices together with every error.
            val callbackResult =
                if (errors.isEmpty()) {
                    Pair(devices, null as PingOneSDKError?)
                } else {
                    // Otherwise, there was an error and the app decides what to do.
                    Pair(null, errors[0])
                }
            val (devicesArg, errorArg) = callbackResult
            // Both overloads are called once each: the deprecated single-error one and the
            // array one that the app implements. The flag stops the catch from reporting again
            // when a callback throws.
            callbackInvoked = true
            callback.onComplete(devicesArg, errorArg)
            callback.onComplete(devices, arrayOf<PingOneSDKError?>(*errors))
        } catch (e: Exception) {
            loggerHolder.logger.value.error("flow=[GET_DEVICE_INFO] message=\"error processing response\"", e)
            // A failure before the callbacks ran is reported to both overloads as one error built
            // from the exception. If a callback itself threw, nothing is reported again.
            if (!callbackInvoked) {
                val callbackResult = Pair(null, PingOneErrors.fromThrowable(e))
                val (devicesArg, errorArg) = callbackResult
                callback.onComplete(devicesArg, errorArg)
                callback.onComplete(null, arrayOf(PingOneErrors.fromThrowable(e)))
            }
        } finally {
            loggerHolder.logger.value.info("DeviceInfo request end")
            // Resuming in finally releases the suspended caller even when the error callbacks in
            // the catch throw.
            continuation.resume(Unit)
        }
    }

    /**
     * Each response must be a Pair of a public key id and a JSON devices-response string. Any
     * other shape throws, and onResult's catch turns that into an error callback. An empty list
     * gives an empty object.
     */
    private fun irrelevantLegacyLogic(responses: ArrayList<*>): JsonObject {
        val devices = JsonObject()
        responses.forEach { response ->
            val pair = response as Pair<*, *>
            val publicKeyId = pair.first as String
            val devicesResponse = pair.second as String
            val devicesResponse2 = Gson().fromJson(devicesResponse, DevicesResponse::class.java)
            // A repeated key id replaces the earlier entry, because JsonObject.add overwrites
            // existing members.
            devices.add(publicKeyId, devicesResponse2.public)

        }
        return devices
    }



}
