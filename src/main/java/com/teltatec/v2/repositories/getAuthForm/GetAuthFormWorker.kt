/*
 * Fetches a pushed session's auth form in a worker and posts the authentication banner only when
 * the server returns a form. The request goes through RequestSender with a callback adapter
 * wrapping a local processor. Each of the processor's three outcomes completes one
 * CompletableDeferred, which doWork awaits with a timeout. The push values stored by
 * createWorkRequest are copied into the banner's extras next to the form serialized as JSON.
 */
package com.teltatec.v2.repositories.getAuthForm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.alveria.ContentIntentType
import com.alveria.PingIdNotificationManager
import com.alveria.app.PingIdApplication
import com.google.gson.Gson
import com.teltatec.pingid.R
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.core.NetworkClientEntryPoint
import com.teltatec.v2.network.core.PingIdCommManagerEntryPoint
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import datacenter.DataCentersManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import com.teltatec.v2.network.callbacks.GetAuthFormCallback as GetAuthFormResponseCallback

/**
 * Fetches the auth form of a pushed sign-in while the app is in the background (or the push is
 * silent) and, when the server has a form to show, posts the authentication banner for it.
 */
class GetAuthFormWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Without a session id there is nothing to fetch, so the work fails at once.
        val sessionId = inputData.getString(KEY_SESSION_ID) ?: return Result.failure()
        val dataCenter = DataCentersManager.resolve(inputData.getString(KEY_REGION), inputData.getString(KEY_DC_URL))
        val application = PingIdApplication.getInstance()
        val requestFactory = EntryPointAccessors.fromApplication(application, NetworkClientEntryPoint::class.java).getNetworkClient()
        val commRequester = EntryPointAccessors.fromApplication(application, PingIdCommManagerEntryPoint::class.java).getPingIdCommManager()

        // CompletableDeferred keeps only the first completion. A later callback calling complete
        // has no effect, so only the first outcome reaches doWork.
        val form = CompletableDeferred<GetAuthFormResponse?>()
        val processor = object : GetAuthFormCallback {
            override fun onAuthFormSuccess(response: GetAuthFormResponse) {
                form.complete(response)
            }

            // A result that is not a displayable form completes with null, the same as an error,
            // so no banner is posted.
            override fun onAuthFormResult(response: GetAuthFormResponse?) {
                form.complete(null)
            }

            override fun onError(error: AppError, dataCenter: DataCenter) {
                Timber.i("[flow=GET_FORM] [auth_session_id=$sessionId] background fetch failed: $error")
                form.complete(null)
            }
        }
        RequestSender(commRequester).send(
            requestFactory.createSessionRequest(sessionId, dataCenter),
            GetAuthFormResponseCallback(processor, sessionId, dataCenter, SharedCacheData.getApplicationComponent()),
            dataCenter,
            false,
        )
        // A silent push or an answered session reports neither success nor failure.
        val response = withTimeoutOrNull(FORM_TIMEOUT_MILLIS) { form.await() } ?: return Result.success()

        val extras = HashMap<String?, String>()
        // Only keys with a non-null value are copied, so a push without, for example, a category
        // yields a map without that key.
        for (key in listOf(KEY_TITLE, KEY_BODY, KEY_CATEGORY, KEY_SILENT, KEY_REGION, KEY_DC_URL, KEY_AUTH_METHOD, KEY_SESSION_ID, KEY_RANDOM)) {
            inputData.getString(key)?.let { extras[key] = it }
        }
        // The banner gets the fetched form as JSON under parsed_response, next to the push's own
        // values.
        extras["parsed_response"] = Gson().toJson(response)
        PingIdNotificationManager.showNotificationBanner(
            applicationContext.getString(R.string.default_notification_channel_id3),
            extras,
            null,
            null,
            null,
            ContentIntentType.CONTENT_INTENT_TYPE_AUTH,
        )
        // The work succeeds once the banner is requested, whatever the display does with it.
        return Result.success()
    }

    companion object {
        private const val FORM_TIMEOUT_MILLIS = 30_000L
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_CATEGORY = "category"
        private const val KEY_SILENT = "silp"
        private const val KEY_REGION = "region"
        private const val KEY_DC_URL = "dc_url"
        private const val KEY_AUTH_METHOD = "at"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_RANDOM = "random"

        /** The work that fetches the form of [sessionId]; the other values are the push's. */
        @JvmStatic
        fun createWorkRequest(
            title: String?, body: String?, category: String?, silp: String?, region: String?, dcUrl: String?,
            additionalAuthMethod: String?, sessionId: String?, random: String?,
        ): OneTimeWorkRequest = OneTimeWorkRequestBuilder<GetAuthFormWorker>()
            .setInputData(
                Data.Builder()
                    .putString(KEY_TITLE, title)
                    .putString(KEY_BODY, body)
                    .putString(KEY_CATEGORY, category)
                    .putString(KEY_SILENT, silp)
                    .putString(KEY_REGION, region)
                    .putString(KEY_DC_URL, dcUrl)
                    .putString(KEY_AUTH_METHOD, additionalAuthMethod)
                    .putString(KEY_SESSION_ID, sessionId)
                    .putString(KEY_RANDOM, random)
                    .build()
            )
            .build()
    }
}
