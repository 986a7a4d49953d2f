/*
 * Shared base for network response callbacks. Subclasses call super first, so every success marks
 * the clock as in sync and every error passes through the checks here before it reaches the
 * processor. Server errors update a security-header failure counter, may deactivate or unpair the
 * device, and set the clock flag. processor.onError is called for every kind of error.
 */
package com.teltatec.v2.network.callbacks

import com.alveria.access.DeviceDeactivation
import com.alveria.communication.RequestQueue
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.ResponseStatus
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.repositories.ErrorCallback
import com.teltatec.v2.repositories.getAuthForm.GetAuthFormCallback as GetAuthFormProcessor
import datacenter.DataCenter
import datacenter.DataCenterManager
import timber.log.Timber

abstract class ResponseCallback<T>(
    private val processor: ErrorCallback,
    val dataCenter: DataCenter,
    private val dataFetcher: DataFetcher
) : ResponseCallback2<T> {

    override fun onStart() {
        Timber.i("request cancelled")
    }

    /**
     * Only server errors are inspected; HTTP and other errors go straight to processor.onError.
     */
    override fun onError(error: AppError) {
        Timber.i("request failed with error: $error")
        if (error is AppError.ServerError<*>) {
            // The counter grows only across invalid-header server errors; a server error with any
            // other status code resets it.
            if (ResponseStatus.RESPONSE_ERR_INVALID_SECURITY_HEADER.code == error.statusCode) {
                dataFetcher.incrementSecurityHeaderFailedCounter()
            } else {
                dataFetcher.clearSecurityHeaderFailedCounter()
            }
            if (ResponseStatus.RESPONSE_ERR_DEVICE_DEACTIVATED.code == error.statusCode) {
                Timber.i("-21 was received - device will be deactivated")
                RequestQueue.getInstance().clear()

                // If the unique prefixes are a single entry equal to this data center's prefix,
                // the whole device is deactivated. If there are two prefixes, only this data
                // center's prefix is unpaired.
                val uniquePrefixes = DataCenterManager.getUniquePrefixes()
                if (uniquePrefixes.size == 1 && dataCenter.prefix == uniquePrefixes[0]) {
                    // Only this DataCenter is paired - deactivate immediately
                    DeviceDeactivation.deactivateDevice(0)
                } else {
                    // Otherwise unpair only this DataCenter
                    DeviceDeactivation.unpair(dataCenter.prefix)
                }
            }
            // For a GetAuthFormProcessor, the get-form callback in this package does this check
            // itself with its own request type.
            if (processor !is GetAuthFormProcessor) {
                val isClockOutOfSync = -35 == error.statusCode
                Timber.d("Is clock out of sync - $isClockOutOfSync, requestType=${error.requestType}")
                val clockOutOfSyncData = ClockOutOfSyncData(isClockOutOfSync, error.requestType)
                dataFetcher.setClockOutOfSync(clockOutOfSyncData.isClockOutOfSync)
                PingIdEventBus.emitEvent(clockOutOfSyncData)
            }
        }
        processor.onError(error, dataCenter)
    }

    override fun <T : BaseResponse> onResponse(res: T) {
        Timber.d("Is clock out of sync - false, requestType=${res.requestType}")
        val clockOutOfSyncData = ClockOutOfSyncData(false, res.requestType)
        dataFetcher.setClockOutOfSync(clockOutOfSyncData.isClockOutOfSync)
        PingIdEventBus.emitEvent(clockOutOfSyncData)
    }
}
