/*
 * Sends one user-info request for the digital wallet flow, built for and sent to the data center
 * the callback carries, with results routed to that same callback. Any exception thrown while
 * building or sending is logged and turned into a server-type connectivity error on the callback,
 * so the caller hears of a failure either way.
 */
package com.teltatec.v2.repositories

import com.teltatec.v2.network.callbacks.UnifiedQrCodeCallback
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.ConnectivityErrorType
import com.teltatec.v2.network.errors.createConnectivityError
import javax.inject.Inject
import app.pingid.request.RequestFactory
import timber.log.Timber

class DigitalWalletRepository @Inject constructor(
    private val communicationGateway: RequestSender,
    private val commRequestFactory: RequestFactory,
) {
    fun requestDigitalWallet(callback: UnifiedQrCodeCallback) {
        Timber.i("[Unified QR code] Start DIGITAL_WALLET request")
        try {
            communicationGateway.send(
                request =
                    commRequestFactory.createUserInfoRequest(
                        callback.dataCenter,
                    ),
                callback = callback,
                dc = callback.dataCenter,
                enqueueRequest = false,
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception on getUserInfo")
            callback.onError(
                createConnectivityError(
                    type = ConnectivityErrorType.SERVER_ERROR,
                    throwable = e,
                ),
            )
        }
    }
}
