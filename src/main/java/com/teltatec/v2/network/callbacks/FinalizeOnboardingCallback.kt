/*
 * Completes onboarding once the server accepts it. On success it marks the device activated and
 * paired, and flags the lock to show. It then drops the pairing session id and the temporary data
 * center, keeps the wallet-pairing token if one came back, and tells the activation view to close
 * through onCancel. Errors go through the base class unchanged.
 */
package com.teltatec.v2.network.callbacks

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.FinalizeOnboardingResponse
import com.teltatec.v2.repositories.ActivationView
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import timber.log.Timber

class FinalizeOnboardingCallback(
    private val processor: ActivationView,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
) : ResponseCallback<FinalizeOnboardingResponse>(processor, dataCenter, dataFetcher) {
    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)
        Timber.i("[flow=FINALIZE_ON_BOARDING] [result=success]")
        SharedCacheData.showLock = true
        globalPrefsHelper.authPaired = true
        dataFetcher.activate()
        dataFetcher.sessionId = ""
        dataFetcher.clearTempDataCenter()

        // This is a safe cast, so a response of another type only skips the token step. The
        // pairing updates above still happen.
        val response = res as? FinalizeOnboardingResponse
        Timber.i("[Unified QR code] response includes jwtForDigitalWalletPairing: ${response?.jwtForDigitalWalletPairing != null}")
        response?.jwtForDigitalWalletPairing?.let {
            SharedCacheData.pendingTitle = it
        }
        processor.onCancel()
    }


}
