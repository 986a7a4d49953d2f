/*
 * Holds a request together with its data center, the callback that receives its response and the
 * exception handler for its coroutine, compared by value as a data class.
 */
package com.teltatec.v2.network.core

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.network.request.beans.Request
import datacenter.DataCenter
import kotlinx.coroutines.CoroutineExceptionHandler

@Instrumented
data class QueueItem(
    val request: Request,
    val dataCenter: DataCenter,
    val gatewayCompletion: ResponseStringCallback,
    val coroutineExceptionHandler: CoroutineExceptionHandler,
)
