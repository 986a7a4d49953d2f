/*
 * Builds a deactivation request from the device id and the organization's alias, and sends it to
 * the data center chosen by the organization's prefix. The reply is parsed as a signed envelope
 * around BaseResponse2 and goes to the given callback. Any exception thrown while building or
 * sending the request is logged and handed to the same callback's onError, so the caller has a
 * single error path.
 */
package com.teltatec.v2.repositories.removeCompany

import com.alveria.access.Organization
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.DeactivateRequest
import com.alveria.communication.beans.SignedEnvelope
import com.google.gson.reflect.TypeToken
import datacenter.DataCenterManager
import timber.log.Timber

class RemoveCompanyRepository {

    fun removeCompany(callback: RemoveCompanyCallback2, deviceId: String?, companyListItem: Organization) {
        try {
            val request = DeactivateRequest()
            request.deviceId = deviceId
            request.orgAlias = companyListItem.alias
            val dataCenterIndex = DataCenterManager.indexOfPrefix(companyListItem.dataCenterPrefix)
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
            // nested envelope despite type erasure.
            val signedEnvelopeTypeResponse = object : TypeToken<SignedEnvelope<BaseResponse2>>() {
            }
            CommunicationClient().sendRequest(
                RequestOptions(dataCenterIndex),
                request,
                signedEnvelopeTypeResponse,
                callback
            )
        } catch (e: NetworkException) {
            // NetworkException is caught before the general Exception so this log line can note
            // the lack of network.
            Timber.e(e, "[flow=REMOVE_COMPANY] " +
                    "[result=failed] " +
                    "[orgAlias=${companyListItem.alias}] " +
                    "No network [eMsg=${e.message}]")
            callback.onError(e)
        } catch (e: Exception) {
            Timber.e(e, "[flow=REMOVE_COMPANY] " +
                    "[result=failed] " +
                    "[orgAlias=${companyListItem.alias}]")
            callback.onError(e)
        }
    }


}
