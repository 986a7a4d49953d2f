/*
 * Handles the server's reply to a request that denies a pending transaction. Both failure paths
 * (`onFailure` and `onError`) dequeue the shared `RequestQueue` and call `onFail()` with no
 * argument. `handleResponse` first dequeues and hands the encrypted SID to `SidRotationHelper`. On
 * status -6 it may store local fallback data, then clears the cached session id and reports
 * `onSuccess`. Any other status, or a null response, goes to `onFail(response)` and returns early.
 */
package com.teltatec.v2.network.callbacks

import com.alveria.app.PingIdApplication
import com.alveria.communication.RequestQueue
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.OtpChallengeInfo
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.SidRotationHelper
import timber.log.Timber

internal class DenyTransactionCallback(
    private val authSessionId: String?,
    private val userActionCallback: AuthCallback
) : ResponseHandler<OtpChallengeInfo>() {

    override fun onFailure(code: Int) {
        Timber.d("[flow=DENY]" +
                " [auth_session_id=$authSessionId]" +
                " [result=failed]" +
                " Request failed")
        RequestQueue.getInstance().dequeue()
        userActionCallback.onFail()
    }

    override fun onError(exception: Throwable) {
        Timber.d("[flow=DENY]" +
                " [auth_session_id=$authSessionId]" +
                " [result=failed]" +
                " Request failed")
        RequestQueue.getInstance().dequeue()
        userActionCallback.onFail()
    }

    override fun handleResponse(response: OtpChallengeInfo?) {
        RequestQueue.getInstance().dequeue()
        // The response may be null here; the safe call then passes null to the rotation helper,
        // and the null response is rejected only later, by the status check.
        SidRotationHelper.handleSidRotation(response?.getEncSid(), "TransactionDeniedResponse", SharedCacheData.getApplicationComponent())

        val preferenceManager = PingIdApplication.getInstance().getPreferenceManager()

        try {
            // -6 is the server's status for a successfully denied transaction
            if (response != null && response.responseStatus == -6) {
                Timber.i("[flow=DENY]" + " [result=success]" + " [auth_session_id=" + authSessionId + "]")
                // Fallback data is stored only when a hash is present and the org list is not
                // empty; otherwise the denial still succeeds with nothing saved.
                if ((response.localFallBackData != null) && (response.localFallBackData.hash != null) && !response.localFallBackData.orgSids.isEmpty()) {
                    Timber.i("LocalFallBackData received from server, hash=" + response.localFallBackData.hash + ", dataCenter=" + findDataCenterIndex() + ", number of Orgs: " + (if (response.localFallBackData.orgSids != null) response.localFallBackData.orgSids.size else "NA"))
                    // The data and its hash are saved under the same data-center index, so a later
                    // hash comparison matches the stored data.
                    preferenceManager.setLocalFallbackData(response.localFallBackData, findDataCenterIndex())
                    preferenceManager.setLocalFallbackDataHash(response.localFallBackData.hash, findDataCenterIndex())
                }
            } else {
                Timber.d("[flow=DENY]" +
                        " [auth_session_id=$authSessionId]" +
                        " [result=failed]" +
                        " Error from server")
                userActionCallback.onFail(response)
                // Returning here skips clearing the session id and the success callback below.
                return
            }
        } catch (e: Exception) {
            Timber.e(e,
                "[flow=DENY]" +
                        " [auth_session_id=$authSessionId]" +
                        " [result=success]" +
                        " Exception unable to call userActionCallback action [eMsg=${e.message}]")
        }
        // Reached only after a -6 response, including one whose fallback handling threw.
        SharedCacheData.clearSessionId()
        userActionCallback.onSuccess()
    }
}
