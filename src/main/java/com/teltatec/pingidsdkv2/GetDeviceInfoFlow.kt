/*
 * Fetches device information once the trust step has finished. The runner calls onSuccess after
 * trust succeeds; it reads the stored app state and either rejects a device that is neither
 * trusted nor paired or queues the fetch, which answers the same caller callback. A trust failure
 * arrives in onError and is forwarded as a one-element error array with a null result.
 */
package com.teltatec.pingidsdkv2

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType

import app.attestation.AppStateStore
import app.attestation.DeviceInfoFetcher2
import app.attestation.ProcessCallback

@Instrumented
class GetDeviceInfoFlow(private val context: Context, private val callback: PingOne.PingOneGetInfoCallback) : ProcessCallback {
    override fun onSuccess(flows: PingOneSdkFlows) {
        // The request is refused only when both trusted and paired are false; either one alone
        // lets it go ahead.
        if (!AppStateStore.instance.getValue(context).trusted && !AppStateStore.instance.getValue(context).paired) {
            PingOneSdkFlows.LOGGER.info(
                "flow=[GET_DEVICE_INFO] message=\"trust wasn't established\""
            )
            val error = arrayOf<PingOneSDKError?>(PingOneSDKError(PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorCode, PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorMessage))
            callback.onComplete(null, error)
        } else {
            val deviceInfoFetcher = DeviceInfoFetcher2()
            deviceInfoFetcher.queueDeviceInfoRequest(context, callback)
        }
    }

    override fun getName(): String = "getDeviceInfo"

    override fun onError(e: PingOneSDKError) {
        callback.onComplete(null, arrayOf(e))
    }
}
