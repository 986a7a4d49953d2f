/*
 * Serializes outgoing requests through one process-wide FIFO list. enqueue appends an item and
 * starts the head if nothing is running, and dequeue drops the head and starts the next one. Only
 * one item runs at a time, tracked by the busy flag and by the Job the comm manager returns. busy
 * is reset only in dequeue, so the running request must be dequeued when it finishes or later
 * items never start.
 */
package com.teltatec.v2.network.core

import com.alveria.app.PingIdApplication
import com.teltatec.v2.network.request.beans.BaseRequest
import com.teltatec.v2.network.request.beans.PingRequest
import com.teltatec.v2.network.request.beans.Request
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

object RequestQueue : RequestQueue2<QueueItem> {
    private var requestQueue = ArrayList<QueueItem>()
    private var busy = false
    private lateinit var currentJob: Job

    /**
     * Resolved through the Hilt entry point on the first request, so the application instance must
     * exist by then.
     */
    private val commManagerLazy: CommRequester by lazy { createCommManager() }
    private fun getCommManager(): CommRequester = commManagerLazy

    @Synchronized
    private fun processNext() {
        if (!busy) {
            val next = peek()
            if (next != null) {
                busy = true
                Timber.i("perform request ${next.request.requestType}")
                // PingRequest is tested first, so it takes the heartbeat path even if it is also a
                // BaseRequest.
                if (next.request is PingRequest) {
                    currentJob = getCommManager().checkHeartbeat(next.request, next.dataCenter, next.coroutineExceptionHandler, next.gatewayCompletion)
                } else if (next.request is BaseRequest) {
                    currentJob = getCommManager().sendAsyncRequest(next.request, next.dataCenter, next.gatewayCompletion, next.coroutineExceptionHandler)
                }
            }
        }
    }

    private fun createCommManager(): CommRequester {
        return EntryPointAccessors.fromApplication<PingIdCommManagerEntryPoint>(PingIdApplication.getInstance()).pingIdCommManager
    }

    override fun enqueue(request: Request, dc: DataCenter, gatewayCompletion: ResponseStringCallback, handler: CoroutineExceptionHandler) {
        Timber.i("enqueue request ${request.requestType}")
        requestQueue.add(QueueItem(request, dc, gatewayCompletion, handler))
        processNext()
    }

    fun cancelCurrent(gatewayCompletion: ResponseStringCallback) {
        // An item still waiting is only taken out of the queue; the running head is cancelled.
        if (peek()?.gatewayCompletion !== gatewayCompletion) {
            requestQueue.removeAll { it.gatewayCompletion === gatewayCompletion }
            return
        }
        // currentJob is lateinit and stays unset until a request has started, so this check avoids
        // UninitializedPropertyAccessException.
        if (::currentJob.isInitialized) {
            currentJob.cancel()
        }
        // Removing the head also clears busy and starts the next waiting item.
        dequeue()
    }

    override fun dequeue() {
        Timber.i("dequeue request")
        // Does nothing on an empty queue, so an extra dequeue call cannot remove anything.
        if (getCount() > 0) {
            requestQueue.removeAt(0)
            busy = false

            if (getCount() > 0) {
                processNext()
            }
        }
    }

    override fun getCount(): Int = requestQueue.size

    override fun peek(): QueueItem? = requestQueue.getOrNull(0)
}
