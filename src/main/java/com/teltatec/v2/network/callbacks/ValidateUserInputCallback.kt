/*
 * Handles the server's reply to a user-input validation step of an authentication. `onFailure` and
 * `onError` dequeue the shared `RequestQueue` and call `onFail()`. `handleResponse` dequeues,
 * rejects a null response and otherwise runs SID rotation. It then stores any complete local
 * fallback data and maps the response status to a callback. Status 0 also starts key rotation. For
 * every non-null response, the cached session id is cleared after the callback has been notified.
 */
package com.teltatec.v2.network.callbacks

import com.alveria.app.PingIdApplication
import com.alveria.communication.RequestQueue
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.OtpChallengeInfo
import com.alveria.keyrotation.KeyRotationHandler
import com.alveria.keyrotation.RemoteKeyRotationRepository
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.SidRotationHelper
import timber.log.Timber

internal class ValidateUserInputCallback(
    private val authSessionId: String?,
    private val userActionCallback: AuthCallback
) : ResponseHandler<OtpChallengeInfo>() {

    override fun onFailure(code: Int) {
        Timber.d("[flow=VALIDATE_USER_INPUT] " +
                "[flow=TIMEOUT] " +
                "[auth_session_id=$authSessionId] " +
                "[result=failed] " +
                "Sending request failed")
        RequestQueue.getInstance().dequeue()
        userActionCallback.onFail()

    }

    override fun onError(exception: Throwable) {
        Timber.e(exception,
            "[flow=VALIDATE_USER_INPUT] " +
                    "[flow=TIMEOUT] " +
                    "[auth_session_id=$authSessionId] " +
                    "[result=failed] " +
                    "Sending request failed [eMsg=${exception.message}]")
        RequestQueue.getInstance().dequeue()
        userActionCallback.onFail()
    }

    override fun handleResponse(response: OtpChallengeInfo?) {
        RequestQueue.getInstance().dequeue()
        // A null response returns before the session id is cleared at the end of the method.
        if (response == null) {
            userActionCallback.onFail()
            return
        }
        SidRotationHelper.handleSidRotation(response.encSid, "ValidateUserInputResponse",SharedCacheData.getApplicationComponent())

        val preferenceManager = PingIdApplication.getInstance().getPreferenceManager()
        // All four conditions are needed: data present, hash present, org list present and
        // non-empty. Because of these checks, the log's "NA" branch below is never taken.
        if ((response.localFallBackData != null) && (response.localFallBackData.hash != null) && (response.localFallBackData.orgSids != null) && !response.localFallBackData.orgSids.isEmpty()) {
            Timber.i(
                "LocalFallBackData received from server, hash=" + response.localFallBackData.hash + ", dataCenter=" + findDataCenterIndex() + ", number of Orgs: " + (if (response.localFallBackData.orgSids != null) response.localFallBackData.orgSids.size else "NA")
            )
            // Data and hash are stored under the same data-center index.
            preferenceManager.setLocalFallbackData(response.localFallBackData, findDataCenterIndex())
            preferenceManager.setLocalFallbackDataHash(response.localFallBackData.hash, findDataCenterIndex())
        } else {
            Timber.i("No LocalFallBackData received from server")
        }
        // server status codes: -4 wrong password (finished), -3 wrong password (retry), -2 timeout, 0 success
        when (response.responseStatus) {
            -4 -> {
                Timber.d("[flow=VALIDATE_USER_INPUT] " +
                        "[result=failed] " +
                        "[auth_session_id=$authSessionId] " +
                        "Wrong password. Process finished")
                userActionCallback.onFail(response)
            }

            -3 -> {
                Timber.d(
                    "[flow=VALIDATE_USER_INPUT] " +
                            "[result=failed] " +
                            "[auth_session_id=$authSessionId] " +
                            "Wrong password. Try again")
                userActionCallback.onFail(response)
            }

            -2 -> {
                Timber.i(
                    "[flow=TIMEOUT] " +
                            "[result=success] " +
                            "[auth_session_id=$authSessionId] " +
                            "finish")
                // Although the log marks -2 as a finished timeout, the auth callback is told the
                // step failed and receives the response.
                userActionCallback.onFail(response)
            }

            0 -> {
                Timber.i("[flow=VALIDATE_USER_INPUT] " +
                        "[result=success] [auth_session_id=$authSessionId] finish")
                // A new repository and handler are built for each successful validation, and the
                // response's `keyRotationRequired` and `keyRotationStatus` decide what
                // `startRotation` does.
                val remoteKeyRotationRepository = RemoteKeyRotationRepository()
                val keyRotationHandler = KeyRotationHandler(preferenceManager, remoteKeyRotationRepository)
                keyRotationHandler.startRotation(
                    response.keyRotationRequired, response.keyRotationStatus
                )
                // `onSuccess` is called only after rotation has been started.
                userActionCallback.onSuccess()
            }

            else -> {
                Timber.d(
                    "[flow=VALIDATE_USER_INPUT] " +
                            "[flow=TIMEOUT] " +
                            "[auth_session_id=$authSessionId] " +
                            "[result=failed] " +
                            "Error from server [errorDescription=${response.errorDescription}]")
                userActionCallback.onFail(response)
            }
        }
        // This runs after every status branch, whether the step succeeded or failed.
        SharedCacheData.clearSessionId()
    }
}
