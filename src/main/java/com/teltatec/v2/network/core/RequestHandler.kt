/*
 * Base for request handlers: subclasses supply onStart, onSuccess, onFailure and onError. They
 * pass responseCallback and exceptionHandler into a sender so that results come back here.
 * onFinishRequest splits responses by status code, while exceptionHandler forwards coroutine
 * exceptions to onError. When queueEnabled is set, finishing dequeues from RequestQueue and
 * cancelling goes through it; otherwise the job stored with setCurrentJob is cancelled.
 */
package com.teltatec.v2.network.core

import com.newrelic.agent.android.instrumentation.Instrumented
import java.net.HttpURLConnection
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import retrofit2.Response
import timber.log.Timber

@Instrumented
abstract class RequestHandler(private val queueEnabled: Boolean) {

    private lateinit var currentJob: Job

    val responseCallback: ResponseStringCallback = object : ResponseStringCallback {
        override fun onResponse(response: Response<String>) = onFinishRequest(response)
    }

    /**
     * Queued handlers cancel their own queue item through RequestQueue, and other handlers cancel
     * their own job.
     */
    fun cancelRequest() {
        Timber.i("cancelCurrentJob was invoked")
        when {
            queueEnabled -> RequestQueue.cancelCurrent(responseCallback)
            else -> cancelJob()
        }
    }

    protected fun cancelJob() {
        // Guards against cancel calls made before setCurrentJob; getCurrentJob has no such guard
        // and throws in that case.
        if (::currentJob.isInitialized) {
            currentJob.cancel()
        }
    }

    protected fun getCurrentJob() = currentJob

    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = onError(exception)
    }

    abstract fun onError(throwable: Throwable)

    abstract fun onStart()

    abstract fun onFailure(response: Response<String>)

    abstract fun onSuccess(response: Response<String>)

    protected fun setCurrentJob(job: Job) {
        currentJob = job
    }

    fun onFinishRequest(response: Response<String>) {
        Timber.i("onFinishRequest: with response [code=${response.code()}]")
        // The queue entry is removed before dispatch, whatever the status code.
        if (queueEnabled) {
            RequestQueue.dequeue()
        }
        // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 go to onFailure.
        if (HttpURLConnection.HTTP_OK == response.code()) {
            onSuccess(response)
        } else {
            onFailure(response)
        }
    }
}
