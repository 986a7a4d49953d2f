/*
 * Handles a successful activation-code check. After the base class marks the clock in sync, it
 * reads the jwt from the response and passes it, together with the activation code given at
 * construction, to processor.onActivationCodeError. Errors use the base class handling.
 */
package com.teltatec.v2.network.callbacks

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.GetDeviceInfoResponse
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import com.teltatec.v2.repositories.ActivationView
import datacenter.DataCenter
import timber.log.Timber

class VerifyActivationCodeCallback(
    private val processor: ActivationView,
    private val activationCode: String,
    dataCenter: DataCenter,
    dataFetcher: DataFetcher,
) :
    ResponseCallback<VerifyActivationCodeResponse>(processor, dataCenter, dataFetcher) {


    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)
        Timber.i("[flow=GET_DEVICE_INFO] [result=success]")
        val response = res as GetDeviceInfoResponse
        processor.onActivationCodeError(response.jwt, activationCode)
    }

}
