/*
 * Sends the user's deny or validate decision for an auth session to the server asynchronously.
 * Both public methods build a request bean and pass it to sendRequest with a callback that wraps
 * the caller's AuthCallback. A null session id, or any exception thrown while building or sending,
 * becomes onFail. The response itself is handled later by DenyTransactionCallback or
 * ValidateUserInputCallback.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.BaseRequest2
import com.alveria.communication.beans.OtpChallengeInfo
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.communication.beans.TransactionDeniedRequest
import com.alveria.communication.beans.ValidateUserInputRequest
import com.google.gson.reflect.TypeToken
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.AuthCallback
import com.teltatec.v2.network.callbacks.DenyTransactionCallback
import com.teltatec.v2.network.callbacks.ValidateUserInputCallback
import datacenter.DataCenter
import timber.log.Timber

class AuthUserActionSender {

    /**
     * Subclassing TypeToken keeps the generic type SignedEnvelope<OtpChallengeInfo> available at
     * runtime, so the response can be deserialised despite type erasure.
     */
    private class ResponseTypeToken : TypeToken<SignedEnvelope<OtpChallengeInfo>>()

    // Uses the given domain when present, otherwise the data center's default endpoint
    @Throws(NetworkException::class)
    private fun sendRequest(
        dataCenter: DataCenter?,
        domainName: String?,
        request: BaseRequest2,
        handler: ResponseHandler<OtpChallengeInfo>
    ) {
        /**
         * isNullOrEmpty sends both null and "" down the data-center-only constructor, and a fresh
         * client is created for each call.
         */
        if (domainName.isNullOrEmpty()) {
            CommunicationClient(dataCenter).sendAsync(
                RequestOptions(),
                request,
                ResponseTypeToken(),
                handler
            )
        } else {
            CommunicationClient(domainName, dataCenter).sendAsync(
                RequestOptions(),
                request,
                ResponseTypeToken(),
                handler
            )
        }
    }

    /**
     * Returns once the request is queued, and the result arrives through DenyTransactionCallback.
     * Early failures call onFail synchronously before returning.
     */
    fun denyAuthentication(
        authSessionId: String?,
        denyUserAction: String,
        domainName: String?,
        dataCenter: DataCenter?,
        userActionCallback: AuthCallback
    ) {
        // This is logged before the null check, so a null id still produces a Start line showing
        // auth_session_id=null.
        Timber.Forest.i("[flow=DENY] [auth_session_id=$authSessionId] Start")

        if (authSessionId == null) {
            userActionCallback.onFail()
            return
        }

        // NetworkException is caught ahead of the general Exception, so a send failure is logged
        // as "No network" rather than as a preparation error.
        try {
            val request = TransactionDeniedRequest().apply {
                sessionId = authSessionId
                userAction = denyUserAction
            }

            sendRequest(
                dataCenter,
                domainName,
                request,
                DenyTransactionCallback(authSessionId, userActionCallback)
            )
        } catch (e: NetworkException) {
            Timber.Forest.e(
                e,
                "[flow=DENY] [auth_session_id=$authSessionId] [result=failed] No network [eMsg=${e.message}]"
            )
            userActionCallback.onFail()
        } catch (e: Exception) {
            Timber.Forest.e(
                e,
                "[flow=DENY] [auth_session_id=$authSessionId] [result=failed] Can not prepare request [eMsg=${e.message}]"
            )
            userActionCallback.onFail()
        }
    }

    /**
     * Follows the same pattern as denyAuthentication, but here the Start log comes after the null
     * check, so a null id fails without logging.
     */
    fun validateUserInput(
        authSessionId: String?,
        authType: String,
        domainName: String?,
        dataCenter: DataCenter?,
        numberMatching: String?,
        userActionCallback: AuthCallback
    ) {
        if (authSessionId == null) {
            userActionCallback.onFail()
            return
        }

        try {
            Timber.Forest.i("[flow=VALIDATE_USER_INPUT] [auth_session_id=$authSessionId] Start")

            val request = ValidateUserInputRequest().apply {
                sessionId = authSessionId
                // No entered values are sent: the request carries only the auth type and the
                // number-matching value, which may be null.
                valuesMap = emptyMap()
                setAuthType(authType)
                setNumberMatching(numberMatching)
                // The flag is read from SharedCacheData each time a request is built and is not
                // cached here.
                setLocationCollectionDisabled(SharedCacheData.isPinSlotEnabled(-1))
            }

            sendRequest(
                dataCenter,
                domainName,
                request,
                ValidateUserInputCallback(authSessionId, userActionCallback)
            )
        } catch (e: NetworkException) {
            Timber.Forest.e(
                e,
                "[flow=VALIDATE_USER_INPUT] [auth_session_id=$authSessionId] [result=failed] No network [eMsg=${e.message}]"
            )
            userActionCallback.onFail()
        } catch (e: Exception) {
            Timber.Forest.e(
                e,
                "[flow=VALIDATE_USER_INPUT] [auth_session_id=$authSessionId] [result=failed] Can not prepare request [eMsg=${e.message}]"
            )
            userActionCallback.onFail()
        }
    }
}
