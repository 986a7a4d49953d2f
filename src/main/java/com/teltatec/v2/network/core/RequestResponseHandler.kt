/*
 * Turns the outcome of one BaseRequest into calls on a ResponseCallback2. onStart sends the
 * request either through the shared RequestQueue or directly through the comm manager. onSuccess
 * parses the string body for the request's response type, then passes status 0 to onResponse and
 * turns other statuses into server errors. HTTP failures become HTTP errors, and thrown exceptions
 * are mapped to AppError values by type and network state.
 */
package com.teltatec.v2.network.core

import com.alveria.util.NetworkUtils
import com.alveria.util.SessionState
import com.teltatec.v2.network.callbacks.ResponseCallback2
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.ConnectivityErrorType
import com.teltatec.v2.network.errors.ResponseErrorCode
import com.teltatec.v2.network.errors.createHttpError
import com.teltatec.v2.network.errors.createParsingError
import com.teltatec.v2.network.errors.createServerError
import com.teltatec.v2.network.errors.fromThrowable
import com.teltatec.v2.network.request.beans.BaseRequest
import com.teltatec.v2.network.response.beans.BaseResponse
import datacenter.DataCenter
import app.pingid.request.ResponseTypeResolver
import response.ResponseParser
import retrofit2.Response
import timber.log.Timber
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject

class RequestResponseHandler @Inject constructor(
        private val dataCenter: DataCenter,
        private val baseRequest: BaseRequest,
        private val queueEnabled: Boolean,
        private val callback: ResponseCallback2<BaseResponse>,
        private val pingIdCommManager: CommRequester
) : RequestHandler(queueEnabled) {

    override fun onError(exception: Throwable) {
        Timber.i("handleOnException with [exception=$exception]")
        // Dequeuing comes before any early return, so a failed queued request frees the queue for
        // the items behind it.
        if (queueEnabled) RequestQueue.dequeue()

        // A refused connection while metered and background-restricted cancels the job and is
        // reported as BACKGROUND_RESTRICTED. Otherwise it falls through to the generic mapping.
        if (exception is ConnectException) {
            if (NetworkUtils.isMeteredAndRestricted()) {
                cancelJob()
                callback.onError(AppError.ConnectivityError(ConnectivityErrorType.BACKGROUND_RESTRICTED))
                return
            }
        } else if (exception is UnknownHostException) {
            Timber.d("request ended with UnknownHostException")
            SessionState.getInstance().onUnknownHost(exception)
            if (!NetworkUtils.isConnected()) {
                callback.onError(AppError.ConnectivityError(ConnectivityErrorType.NO_NETWORK))
                return
            }
        } else {
            // In this branch the restriction only adds logging of the filtered request body; the
            // error still goes through fromThrowable.
            if (NetworkUtils.isMeteredAndRestricted()) {
                Timber.i("Data saver is turned on while PingID is in the background, Cannot process authentication request 2")
                Timber.e(exception, "Server Call. Request failed. RequestBody: ${baseRequest.toFilteredJsonString()}")
            }
        }

        callback.onError(fromThrowable(exception))
    }

    override fun onFailure(response: Response<String>) {
        val baseResponse = BaseResponse()
        // This is the error body content as text.
        baseResponse.errorDescription = response.errorBody()?.string()
        Timber.i("onFinishRequest with error - ${baseResponse.errorDescription}")
        // The HTTP status and the error text travel together; for example, a 404 carries its error
        // body as errorDescription.
        callback.onError(createHttpError(response.code(), baseResponse))
    }

    override fun onSuccess(response: Response<String>) {
        var reported = false
        try {
            val responseType = ResponseTypeResolver().resolveResponseType(baseRequest.requestType)
            val parsed: BaseResponse? = ResponseParser()
                .parseResponse(dataCenter, baseRequest, response.body(), responseType) as? BaseResponse
            reported = true

            // Null covers both a parser result of null and a result that is not a BaseResponse,
            // since the safe cast yields null for other types.
            if (parsed == null) {
                Timber.i("unable to parse response - not a JWT")
                callback.onError(createParsingError(ResponseErrorCode.PARSING_ERROR))
            } else {
                // Stamps the request type and data center onto the parsed response before it
                // reaches the callback.
                parsed.requestType = baseRequest.requestType
                parsed.dataCenter = dataCenter

                // Status 0 is the only success value. Any other status is turned, by request type,
                // into a server error that still carries the parsed response.
                if (parsed.responseStatus == 0) {
                    callback.onResponse(parsed)
                } else {
                    callback.onError(createServerError(baseRequest.requestType, parsed.responseStatus, parsed))
                }
            }
        } catch (t: Throwable) {
            // Parse failures are reported to the callback once; exceptions after that point are
            // only logged.
            Timber.e(t, "Server Call. Response handling failed")
            if (!reported) callback.onError(fromThrowable(t))
        }
    }

    override fun onStart() {
        Timber.i("sending BaseRequest")

        if (queueEnabled) {
            // In queued mode the request runs only once it reaches the queue head, and its job is
            // held by RequestQueue rather than by setCurrentJob.
            RequestQueue.enqueue(baseRequest, dataCenter, responseCallback, exceptionHandler)
        } else {
            setCurrentJob(pingIdCommManager.sendAsyncRequest(baseRequest, dataCenter, responseCallback, exceptionHandler))
        }
    }
}
