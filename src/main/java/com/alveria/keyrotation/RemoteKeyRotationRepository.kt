/*
 * Sends key-rotation requests to every data center returned by DataCenterManager through the
 * shared RequestQueue. sendRequest builds one RotationResponseHandler per prefix, and all of them
 * share a countdown of outstanding successes. The caller's listener gets true only when the last
 * handler succeeds. A handler that fails reports false at once. Build errors are reported to the
 * listener synchronously, before anything is queued.
 */
package com.alveria.keyrotation

import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.QueueItem
import com.alveria.communication.RequestQueue
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.BaseRequest2
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.FinalizeRotationRequest2
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.communication.beans.UpdatePublicKeyRequest2
import com.google.gson.reflect.TypeToken
import datacenter.DataCenterManager
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

open class RemoteKeyRotationRepository @Inject constructor() : KeyRotationRunner {
    /**
     * Receives one data center's reply; successCounter and completionListener are shared with the
     * other handlers of the same request.
     */
    private class RotationResponseHandler(val requestType: String, val successCounter: AtomicInteger
                                          , val completionListener: (Boolean) -> Unit) :
        ResponseHandler<BaseResponse2>() {
        /**
         * Stops this handler from calling the listener more than once; each handler has its own
         * flag.
         */
        private val completed= AtomicBoolean(false)
        private fun complete(status: Int) {
            // Dequeues on every call, even a repeated one, so the queue always moves on after this
            // handler finishes.
            RequestQueue.getInstance().dequeue()
            if (completed.compareAndSet(false,true)) {
                Timber.d("[flow=KEY_ROTATION] [requestType=$requestType] [status=$status] completed")
                // status 0 means success
                completionListener(status == 0)
            }
        }

        // CommunicationClient calls onStart only when the request was cancelled, so it frees the
        // queue and reports failure.
        override fun onStart() {
            Timber.d("[flow=KEY_ROTATION] [requestType=$requestType] cancelled")
            complete(-1)
        }

        override fun onError(th: Throwable?) {
            Timber.e(th,"[flow=KEY_ROTATION] [requestType=$requestType] [result=failed] [eMsg=${th?.message}] Response handling failed")
            complete(-1)
        }

        override fun handleResponse(baseResponse: BaseResponse2?) {
            Timber.d("[flow=KEY_ROTATION] [requestType=$requestType] handleSuccess")
            // A null body counts as failure even though the log line says success.
            if (baseResponse == null)  {
                Timber.d("[flow=KEY_ROTATION] [result=success] [requestType=$requestType] [error response return as null]")

                complete(-1)
                return
            }

            // A nonzero server status is passed through, and complete turns it into false.
            if (baseResponse.responseStatus != 0) {

                complete(baseResponse.responseStatus)
                return
            }

            // With three data centers the counter starts at 3, so only the third success reaches 0
            // and reports true.
            if (successCounter.decrementAndGet() == 0) {
                complete(0)
            } else {
                // An earlier success still dequeues so the next item can run, but it leaves the
                // result to the remaining handlers.
                RequestQueue.getInstance().dequeue()
            }
        }

        override fun onFailure(httpStatusCode: Int) {
            Timber.d(
                "[flow=KEY_ROTATION] [requestType=$requestType] [result=failed] [httpStatusCode=$httpStatusCode] Response not received")
            complete(-1)
        }
    }

    private fun sendRequest(request: BaseRequest2, completionListener: (Boolean) -> Unit) {
        try {
            val uniquePrefixes = DataCenterManager.getUniquePrefixes()
            Timber.d("[flow=KEY_ROTATION] [requestType=${request.requestType}] [dataCentersCount=${uniquePrefixes.size}] sendRequests")
            // one handler per data center; success is reported only after all of them succeeded
            val successCounter= AtomicInteger(uniquePrefixes.size)
            val responseCallbacks =
                Array(uniquePrefixes.size){RotationResponseHandler(request.requestType,successCounter,completionListener).apply {
                    setDataCenterPrefix(uniquePrefixes[it])
                }}
            val communicationClient = CommunicationClient()
            // The anonymous subclass keeps the generic type SignedEnvelope<BaseResponse2>
            // available at runtime for Gson.
            val responseTypeToken = object : TypeToken<SignedEnvelope<BaseResponse2>>() {}
            val queueItem = QueueItem(request, communicationClient, responseTypeToken, responseCallbacks)
            RequestQueue.getInstance().enqueue(queueItem)
        } catch (ne: NetworkException) {
            Timber.e(ne,"[flow=KEY_ROTATION] [requestType=${request.requestType}] [result=failed] No network [eMsg=${ne.message}]")
            completionListener(false)
        } catch (e1: Exception) {
            Timber.e(e1,"[flow=KEY_ROTATION] [requestType=${request.requestType}] [result=failed] [eMsg=${e1.message}] Can not prepare request")
            completionListener(false)
        }
    }
    override fun checkKeyRotation(completionListener: (success: Boolean) -> Unit) {
        // The finalize request carries no fields of its own.
        sendRequest(FinalizeRotationRequest2(), completionListener)
    }

    override fun rotateKey(keyRotationInfo: KeyRotationInfo, completionListener: (success: Boolean) -> Unit) {
        // Copies each KeyRotationInfo field onto the update request bean.
        val updateRequest = UpdatePublicKeyRequest2()
        updateRequest.rotationUniqueness = keyRotationInfo.rotationUniqueness
        updateRequest.newPublicKey = keyRotationInfo.signaturePublicKeyAsBase64
        updateRequest.newPublicKeyId = keyRotationInfo.publicKeyId
        updateRequest.publicKeyVerification = keyRotationInfo.publicKeyVerification
        sendRequest(updateRequest, completionListener)

    }
}
