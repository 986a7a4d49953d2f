/*
 * Sends POST requests to a data center in IO coroutines and hands each response to a callback.
 * Both senders build a full URL with buildFullUrl and a client base endpoint with resolveBaseUrl
 * before launching, so those steps run on the caller's thread. Header creation and the post itself
 * run inside the coroutine. Exceptions thrown there go to the supplied CoroutineExceptionHandler.
 * Each call creates its own scope, so the returned Job is the only handle for cancelling it.
 */
package com.teltatec.v2.network.core

import com.alveria.util.SecurityUtil
import com.alveria.util.SessionState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.request.beans.BaseRequest
import com.teltatec.v2.network.request.beans.PingRequest
import datacenter.DataCenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.pingid.request.RequestSigner
import timber.log.Timber

@Instrumented
class CommRequester @Inject constructor(
    private val serviceFactory: ApiClientFactory,
    private val dataFetcher: DataFetcher,
    private val coreFactory: HeaderBuilder,
) {

    private fun resolveBaseUrl(url: String): String = when {
        dataFetcher.isPrivateSettingChanged -> {
            val sessionState = SessionState.getInstance()
            val resolveSsl = sessionState.resolveSsl(true)
            val protocol = "http://".takeUnless { resolveSsl } ?: "https://"
            protocol + sessionState.encodeHierPart(url)
        }

        else -> "https://$url"
    }

    private fun buildFullUrl(baseUrl: String, dataCenterUrl: String, path: String): String {
        if (dataFetcher.isPrivateSettingChanged) {

            val resolveSsl = SessionState.getInstance().resolveSsl(true)
            val protocol = "https://".takeIf { resolveSsl } ?: "http://"

            return "$protocol${SessionState.getInstance().encodeHierPart(dataCenterUrl)}/AccellServer/$path"
        }
        return baseUrl
    }

    fun sendAsyncRequest(
        request: BaseRequest,
        dataCenter: DataCenter,
        gatewayCompletion: ResponseStringCallback,
        handler: CoroutineExceptionHandler,
    ): Job {
        val path = "phone_access"
        val baseUrl = request.getBaseUrl(dataCenter.url)
        val asyncUrl = buildFullUrl(baseUrl, dataCenter.url, path)
        Timber.d("asyncRequest fullUrl = $asyncUrl")

        val baseEndpoint = resolveBaseUrl(dataCenter.url)
        Timber.d("asyncRequest baseUrl = $baseEndpoint")

        val api = serviceFactory.createApi(baseEndpoint)

        val json = request.toJsonString()
        // Signing happens once before launch, and the same signed text is both the posted body and
        // the source of the content length header.
        val body = RequestSigner().signRequestIfNeeded(json, request.isSignatureEnabled())
        return CoroutineScope(Dispatchers.IO + handler).launch {
            Timber.i("sending asyncRequest for ${request.requestType.uppercase()} to url $asyncUrl" + " with body:\n" + request.toJsonString())
            // isMobile is true only when a private key loads, and the length is that of the signed
            // body, not the unsigned JSON logged just above.
            val additionalHeaders = coreFactory.createBaseHeaders(
                contentLength = body.length,
                host = dataCenter.url,
                isMobile = SecurityUtil.loadPrivateKey(true) != null,
            )
            val response = api.postRequest(
                asyncUrl,
                additionalHeaders,
                body
            )
            Timber.i("receiving response for ${request.requestType}: \n$response")
            // A response with any status reaches the callback here; only thrown exceptions go to
            // the handler.
            gatewayCompletion.onResponse(response)
        }
    }

    fun checkHeartbeat(
        request: PingRequest,
        dataCenter: DataCenter,
        handler: CoroutineExceptionHandler,
        gatewayCompletion: ResponseStringCallback,
    ): Job {
        val path = "apiHeartbeat"
        val baseUrl = request.getBaseUrl(dataCenter.url)
        val heartBeatUrl = buildFullUrl(baseUrl, dataCenter.url, path)
        Timber.d("checkHeartbeat heartBeatUrl = $heartBeatUrl")

        val baseEndpoint = resolveBaseUrl(dataCenter.url)
        Timber.d("checkHeartbeat retrofitBaseUrl = $baseEndpoint")

        val api = serviceFactory.createApi(baseEndpoint)

        // Unlike sendAsyncRequest, the heartbeat body is posted unsigned, and its headers always
        // set isMobile to false.
        val body = request.toJsonString()
        return CoroutineScope(Dispatchers.IO + handler).launch {

            val additionalHeaders = coreFactory.createBaseHeaders(
                contentLength = body.length,
                host = dataCenter.url,
                isMobile = false
            )

            val response = api.postRequest(
                heartBeatUrl,
                additionalHeaders,
                body
            )
            Timber.i("receiving response for heartbeat: \n$response")
            gatewayCompletion.onResponse(response)
        }
    }
}
