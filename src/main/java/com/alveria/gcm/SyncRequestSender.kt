/*
 * Sends an UpdateRegistrationIdRequest to one data center synchronously and returns the client's
 * pair of an Int and a BaseResponse2, or throws NetworkException.
 */
package com.alveria.gcm

import android.util.Pair
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.communication.beans.UpdateRegistrationIdRequest
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

@Suppress("unused")
class SyncRequestSender @Inject constructor() : RegistrationUpdateGateway {

    @Suppress("TooGenericExceptionCaught")
    @Throws(NetworkException::class)
    override fun sendRegistrationUpdate(
        request: UpdateRegistrationIdRequest,
        dataCenterNumber: Int
    ): Pair<Int, BaseResponse2> {
        // A new CommunicationClient per call; the anonymous TypeToken subclass keeps the
        // SignedEnvelope<BaseResponse2> generic type available at runtime for Gson.
        return CommunicationClient().sendAuthenticatedRequest(
            request,
            dataCenterNumber,
            object : TypeToken<SignedEnvelope<BaseResponse2>>() {}
        )

    }
}
