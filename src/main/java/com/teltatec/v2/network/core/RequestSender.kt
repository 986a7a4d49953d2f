/*
 * Holds the state of the latest send. Each send stores the request, data center, queue flag and
 * callback, then creates a RequestResponseHandler, keeps it as the current task and starts it.
 * cancel acts only on the handler from the most recent send and does nothing before the first one.
 */
package com.teltatec.v2.network.core

import com.teltatec.v2.network.callbacks.ResponseCallback2
import com.teltatec.v2.network.request.beans.BaseRequest
import com.teltatec.v2.network.response.beans.BaseResponse
import datacenter.DataCenter
import timber.log.Timber
import javax.inject.Inject

/** A class to send a [BaseRequest] to the server */
class RequestSender @Inject constructor(private val pingIdCommManager: CommRequester) {

    private var task: RequestHandler? = null
    private lateinit var baseRequest: BaseRequest
    private lateinit var dataCenter: DataCenter
    private var enqueueRequest = true
    private lateinit var responseCallback: ResponseCallback2<BaseResponse>

    fun cancel() {
        task?.cancelRequest()
    }

    fun <K : BaseResponse> send(request: BaseRequest, callback: ResponseCallback2<K>, dc: DataCenter, enqueueRequest: Boolean) {
        this.enqueueRequest = enqueueRequest
        this.baseRequest = request
        this.dataCenter = dc
        // The cast is unchecked because of type erasure, so the callback is treated as taking
        // BaseResponse here whatever K is.
        this.responseCallback = callback as ResponseCallback2<BaseResponse>

        Timber.i("sendRequest - %s", request.requestType)
        RequestResponseHandler(this.dataCenter, this.baseRequest, this.enqueueRequest, this.responseCallback, pingIdCommManager)
            .also { task = it }
            .onStart()
    }

}
