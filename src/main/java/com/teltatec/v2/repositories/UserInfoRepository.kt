/*
 * Sends one registration-id request per given callback, each to that callback's own data center,
 * and lets the callback receive the response. If building or sending any request throws, the loop
 * stops and every callback in the array gets a connectivity SERVER_ERROR.
 */
package com.teltatec.v2.repositories

import com.teltatec.v2.network.callbacks.UserInfoCallback
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.ConnectivityErrorType
import com.teltatec.v2.network.errors.createConnectivityError
import javax.inject.Inject
import javax.inject.Singleton
import app.pingid.request.RequestFactory
import timber.log.Timber

@Singleton
class UserInfoRepository @Inject constructor(private val communicationGateway: RequestSender, private val commRequestFactory: RequestFactory) {

    fun fetchUserInfo(callbacks:Array<UserInfoCallback>) {
        Timber.i("[flow=GET_USER_INFO] Start")
        try {
            // Requests sent before an exception keep running, so their callbacks may get both a
            // response and the error.
            for (userInfoCallback in callbacks.iterator()) {
                val request = commRequestFactory.createRegistrationIdRequest(userInfoCallback.dataCenter)
                communicationGateway.send(request, userInfoCallback, userInfoCallback.dataCenter, false)
            }
        } catch (e: Exception) {
            Timber.e(e,"Exception on getUserInfo")
            callbacks.forEach { it.onError(createConnectivityError(ConnectivityErrorType.SERVER_ERROR,e)) }
        }
    }
}
