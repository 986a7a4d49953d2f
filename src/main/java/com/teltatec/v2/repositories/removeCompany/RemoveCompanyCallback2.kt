/*
 * Adapts the network response handler to a RemoveCompanyCallback listener, forwarding errors, HTTP
 * failure codes and responses.
 */
package com.teltatec.v2.repositories.removeCompany

import com.alveria.access.Organization
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.BaseResponse2

class RemoveCompanyCallback2(var listener: RemoveCompanyCallback, var item: Organization) : ResponseHandler<BaseResponse2>() {

    override fun onError(exception: Throwable) {
        listener.onRemoveError(exception)
    }

    override fun handleResponse(body: BaseResponse2?) {
        // The body may be null. It is passed on with item so the listener knows which Organization
        // the reply concerns.
        listener.onCompanyRemoved(body, item)
    }

    override fun onFailure(httpCode: Int) {
        listener.onFailure(httpCode)
    }

}
