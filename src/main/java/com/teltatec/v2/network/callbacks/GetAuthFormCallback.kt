/*
 * Handles the server's reply to a request for the authentication form of one session id. A
 * successful reply first goes through the base class, which marks the clock in sync, and starts
 * SID rotation. The reply is dropped if that session was already answered. Otherwise any local
 * fallback data is stored for this data center, and the reply is either applied and handed to the
 * processor as a form or routed as a failure. Errors pass through the base class, and any response
 * body is then returned to the processor.
 */
package com.teltatec.v2.network.callbacks

import com.alveria.app.AuthEventBus
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.SidRotationHelper
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.repositories.getAuthForm.GetAuthFormCallback as GetAuthFormProcessor
import datacenter.DataCenter
import timber.log.Timber

class GetAuthFormCallback(
    private val processor: GetAuthFormProcessor,
    val sessionId: String,
    dataCenter: DataCenter,
    private val dataFetcher: DataFetcher,
) :
    ResponseCallback<GetAuthFormResponse>(processor, dataCenter, dataFetcher) {

    /**
     * A reply counts as silent when showAuth is exactly "false", or when status is "approved" or
     * "denied" and no biometric prompt is pending. Silent replies never reach onAuthFormSuccess.
     */
    private fun isSilentPush(response: GetAuthFormResponse): Boolean {
        val showAuth = response.showAuth
        if (showAuth != null && showAuth == "false") {
            Timber.i("[flow=GET_FORM] [result=success] [auth_session_id=$sessionId] Silent Push.")
            return true
        }
        val status = response.status
        if (!SharedCacheData.isBiometricPending && ("approved" == status || "denied" == status)) {
            Timber.i("[flow=GET_FORM] [result=success] [auth_session_id=$sessionId] [status=$status] Silent Push")
            return true
        }
        return false
    }

    /**
     * The base class skips its clock check for this processor type, so the check is repeated here
     * with the fixed request type "get_auth_form". By then the base class has already called
     * processor.onError. Errors that are neither HTTP nor server errors get only the base
     * handling.
     */
    override fun onError(error: AppError) {
        super.onError(error)
        Timber.i("request failed")
        if (error is AppError.HttpError<*>) {
            val responseBody = error.responseBody
            processor.onAuthFormResult(responseBody as GetAuthFormResponse?)
            return
        }

        if (error is AppError.ServerError<*>) {
            val isClockOutOfSync = -35 == error.statusCode
            Timber.d("Is clock out of sync - $isClockOutOfSync")
            val clockOutOfSyncData = ClockOutOfSyncData(isClockOutOfSync, "get_auth_form")
            dataFetcher.setClockOutOfSync(clockOutOfSyncData.isClockOutOfSync)
            PingIdEventBus.emitEvent(clockOutOfSyncData)
            
            val responseBody = error.responseBody
            processor.onAuthFormResult(responseBody as GetAuthFormResponse?)
        }
    }

    override fun <T : BaseResponse> onResponse(res: T) {
        super.onResponse(res)

        Timber.i("GetAuthFormCallback onSuccess")
        val response = res as GetAuthFormResponse
        // Rotation is launched asynchronously before the duplicate check, so it runs even for a
        // session that was already answered.
        SidRotationHelper.handleSidRotation(response.encSid, "GetAuthFormResponse", dataFetcher)
        if (sessionId == dataFetcher.getSessionResponded()) {
            Timber.i("this session already handle $sessionId")
            return
        }
        val localFallBackData = response.localFallBackData
        val hash = localFallBackData?.hash
        val orgSids = localFallBackData?.orgSids
        // Fallback data is saved only when the data, hash and orgSids are all present and orgSids
        // is non-empty. It is keyed by this data center's ordinal. The else-if chain logs only the
        // first missing piece.
        if (localFallBackData != null && hash != null && orgSids != null) {
            Timber.i("LocalFallBackData received from server,\nhash=%s,\ndataCenter=%s,\nnumber of organizations: %d",
                hash, dataCenter.name, orgSids.size)
            if (orgSids.isNotEmpty()) {
                dataFetcher.setLocalFallbackData(localFallBackData, dataCenter.ordinal)
                dataFetcher.setLocalFallbackDataHash(hash, dataCenter.ordinal)
            } else {
                Timber.i("No LocalFallBackData received from server - orgSids is empty")
            }
        } else if (localFallBackData == null) {
            Timber.i("No LocalFallBackData received from server - localFallBackData is null")
        } else if (hash == null) {
            Timber.i("No LocalFallBackData received from server - hash is null")
        } else if (orgSids == null) {
            Timber.i("No LocalFallBackData received from server - orgSids is null")
        }
        // Success needs responseStatus 0 and a status that is null or does not contain "denied".
        // For example, status "denied" with responseStatus 0 takes the failure branch, so inside
        // this branch only "approved" can make isSilentPush true through its status test.
        if ((response.responseStatus == 0) && (response.status == null || !response.status.orEmpty().contains("denied"))) {

            // update the local setting of isLocationCollectionDisabled
            dataFetcher.setLocationCollectionDisabled(dataCenter.ordinal, response.locationCollectionDisabled ?: true)
            Timber.i("isLocationCollectionDisabled received: %s", response.locationCollectionDisabled)
            SharedCacheData.setLastSyncTime(System.currentTimeMillis())

            // A timeout of zero or below leaves the previous authTimeoutMs in place.
            response.timeout?.toLong()?.let {
                if (it > 0) SharedCacheData.authTimeoutMs = it
            }
            if (isSilentPush(response)) {
                return
            }
            processor.onAuthFormSuccess(response)
        } else {
            Timber.w("[errorId: ${response.errorId}] [flow=GET_FORM] [auth_session_id=$sessionId] [result=failed] " +
                    "Error from server [response=$response]")
            Timber.i("onGetAuthFormCallbackFailure - %s", response.responseStatus)

            processor.onAuthFormResult(response)

            // Send error event to whoever is listening
            AuthEventBus.postAuthFormResponse(response)
        }
    }
}
