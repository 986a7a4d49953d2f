/*
 * Handles the user-info response. `onError` first runs the base error handling. For an HTTP or
 * server error it then passes the status code and data center to `processor.onResult`; for other
 * error kinds it stops after the base handling. `onResponse` runs the base handling and checks the
 * response type. It then runs SID rotation with `dataFetcher` before passing the response to
 * `processor.onUserInfo`.
 */
package com.teltatec.v2.network.callbacks

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.SidRotationHelper
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.UserInfoResponse
import com.teltatec.v2.repositories.UserInfoCallback as UserInfoCallbackProcessor
import datacenter.DataCenter
import timber.log.Timber

class UserInfoCallback(
    private val processor: UserInfoCallbackProcessor,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher
) : ResponseCallback<UserInfoResponse>(processor, dataCenter, dataFetcher) {

    override fun onError(error: AppError) {
        super.onError(error)
        Timber.i("request failed")
        // A `ServerError` body may be null, so the data center passed in that case can be null; an
        // `HttpError` body is read without a null check.
        when(error) {
            is AppError.HttpError<*> -> processor.onResult(error.statusCode, error.responseBody.dataCenter)
            is AppError.ServerError<*> -> processor.onResult(error.statusCode, error.responseBody?.dataCenter)
            else -> {
                return
            }
        }
    }

    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)
        Timber.i("UserInfoCallback onSuccess")
        // A response of another type is logged and dropped, and the processor is not notified at
        // all.
        val response = res as? UserInfoResponse ?: run {
            Timber.d("Unexpected response type")
            return
        }
        // Rotation runs before the processor receives the user info.
        SidRotationHelper.handleSidRotation(response.encSid, "UserInfoResponse", dataFetcher)
        processor.onUserInfo(response)
    }
}
