/*
 * Handles the test-OTP response after the shared `ResponseCallback` processing. A response with a
 * non-null `errorDescription` becomes a server error with request type "test_otp" and the
 * response's `errorId` as its code, reported with the data center. A response without one is
 * logged as a success, and the activation view is dismissed.
 */
package com.teltatec.v2.network.callbacks

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.errors.createServerError
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.TestOtpResponse
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import com.teltatec.v2.repositories.ActivationView
import datacenter.DataCenter
import timber.log.Timber

internal class TestOtpCallback(
    private val processor: ActivationView,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher
) : ResponseCallback<VerifyActivationCodeResponse>(processor,dataCenter, dataFetcher) {

    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)
        Timber.i("TestOtpCallback onSuccess")
        val response = res as TestOtpResponse
        // The branch is decided by whether `errorDescription` is present, not by the value of
        // `errorId`.
        if (response.errorDescription != null) {
            processor.onError(
                createServerError(
                    requestType = "test_otp",
                    code = response.errorId.toInt(),
                    response = response
                ), dataCenter
            )
        } else {
            Timber.i("[process=ONBOARDING] [flow=TEST_OTP]" +
                    " [auth_session_id=${dataFetcher.sessionId}] [result=success]")
            processor.onDismiss()
        }
    }
}
