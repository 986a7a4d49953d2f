/*
 * Handles replies to a unified QR code request by logging them and dequeuing the shared
 * `RequestQueue`. The processor is passed only to `ResponseCallback` and is never called from this
 * class.
 */
package com.teltatec.v2.network.callbacks

import com.alveria.communication.RequestQueue
import com.alveria.communication.beans.OtpChallengeInfo
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import com.teltatec.v2.repositories.ErrorCallback
import datacenter.DataCenter
import timber.log.Timber

class UnifiedQrCodeCallback(
    processor: ErrorCallback,
    dataCenter: DataCenter,
    dataFetcher: DataFetcher
) : ResponseCallback<VerifyActivationCodeResponse>(processor, dataCenter, dataFetcher) {

    /**
     * This overrides the inherited error handling without calling super, so only the dequeue and
     * the log happen here.
     */
    override fun onError(error: AppError) {
        RequestQueue.getInstance().dequeue()
        Timber.d("" +
                "[Unified QR code] " +
                "[result=failed] " +
                "Sending request failed - $error"
        )
    }

    /**
     * `handleResponse` and `handleFailure` are plain methods rather than overrides, and each one
     * dequeues once per reply.
     */
    fun handleResponse(response: OtpChallengeInfo?) {
        RequestQueue.getInstance().dequeue()
        if (response == null) {
            Timber.i("[Unified QR code] [result=success] response is null")
            return
        }
        // Only status 0 is logged. Any other status on a non-null response gets no log and no
        // further action.
        if (response.responseStatus == 0) {
            Timber.i("[Unified QR code] [result=success] response is OK")
        }
    }

    fun handleFailure(exception: Throwable) {
        RequestQueue.getInstance().dequeue()
        Timber.d(
            "[Unified QR code] " +
                    "[result=failed] " +
                    "Sending request failed [eMsg=${exception.message}]"
        )
    }
}
