/*
 * Turns one tapped or deferred notification action into an answer to a pushed authentication and
 * reports the outcome as a notification. Both builders in the companion fill the same input keys.
 * The unlock-path builder also stores unlock_path and the active session id, and doWork reads
 * these back to decide whether to clear the pending logout flag. doWork picks one of three suspend
 * helpers, each of which turns its channel's callback into a true or false result. After that it
 * clears the finished auth from SharedCacheData and posts the outcome.
 */
package com.teltatec.v2.repositories.authActions

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.di2.DataRepositoryEntryPoint
import com.alveria.PingIdNotificationManager
import com.alveria.access.PreferenceManager
import com.alveria.communication.beans.OtpChallengeInfo
import com.teltatec.pingid.R
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.types.DenyReason
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.AuthCallback
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.screens.authenticationScreen.AuthUserActionSender
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.google.gson.JsonObject
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.EntryPointAccessors
import datacenter.DataCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.braledex.android.auth.u
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * Answers an authentication from its notification buttons (ActionBroadcastReceiver) or after the
 * phone is unlocked (PhoneUnlockedReceiver): "confirm" approves, "deny" denies, "show_unlock"
 * (before Android 12, where the button cannot demand an unlock) parks the session until the
 * unlock. The push came from the PingID server, PingOne (ping_one id) or the authenticator SDK
 * (forge_rock id); each is answered on its own channel. The result is posted as a notification.
 */
@HiltWorker
class ActionWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted params: WorkerParameters,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
    private val preferenceManager: PreferenceManager,
    private val deviceRequirementsPolicyManager: DeviceRequirementsPolicyManager,
    private val appScope: CoroutineScope,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        val sessionId = inputData.getString(KEY_SESSION_ID)
        val authMethod = inputData.getString(KEY_AUTH_METHOD)
        // The stored name is matched against the DataCenter entries, so a missing or unknown name
        // gives a null data center, which answerServer passes on as is.
        val dataCenter = inputData.getString(KEY_DATA_CENTER)?.let { name -> DataCenter.entries.firstOrNull { it.name == name } }
        // orEmpty turns a missing id into "", so the isNotEmpty checks below treat a missing id
        // and an empty one alike.
        val braleDexId = inputData.getString(KEY_BRALEDEX_ID).orEmpty()
        val pingOneId = inputData.getString(KEY_PING_ONE_ID).orEmpty()
        Timber.i("ActionWorker [action=%s] [session_id=%s]", action, sessionId)

        if (action == "show_unlock") {
            // The answer waits for the unlock; PhoneUnlockedReceiver confirms it then, reading the
            // auth method back as the pending value.
            SharedCacheData.setPendingSessionId(authMethod ?: "swipe", null, null)
            // A missing session id makes this branch return failure. A present one is stored and
            // the work succeeds without answering anything.
            SharedCacheData.setSessionId(sessionId ?: return Result.failure())
            return Result.success()
        }
        // Any other action, including null, returns failure before any answer is sent or any
        // notification is posted.
        val approve = when (action) {
            "confirm" -> true
            "deny" -> false
            else -> return Result.failure()
        }
        // The resent banner is cancelled for confirm and deny alike, before the answer is sent.
        PingIdNotificationManager.cancelResentBanner()
        // The order sets the precedence: a PingOne id wins even when the other id is also set, and
        // the server is answered only when both are empty. createWorkRequest never stores a
        // PingOne id, so unlock-path work always goes to the second or third branch.
        val success = when {
            pingOneId.isNotEmpty() -> answerPingOne(approve)
            braleDexId.isNotEmpty() -> answerBraleDex(braleDexId, approve)
            else -> answerServer(sessionId, authMethod, dataCenter, approve)
        }
        // This runs whatever the answer's outcome, with the session id as read, which may be null.
        SharedCacheData.finishAuth(sessionId)
        // Work from buildRequest has no unlock_path key, so the default false resets the flag.
        // Unlock-path work with activeSessionId null reads true and null, both tests are false,
        // and the logout flag set by the caller stays.
        if (!inputData.getBoolean(KEY_UNLOCK_PATH, false) || inputData.getString(KEY_ACTIVE_SESSION_ID) != null) {
            SharedCacheData.pendingLogout = false
        }
        val channelId = appContext.getString(R.string.default_notification_channel_id3)
        // Failure is tested first, so an approval that failed shows failed_title, not
        // authenticated_title.
        val title = when {
            !success -> appContext.getString(R.string.failed_title)
            approve -> appContext.getString(R.string.authenticated_title)
            else -> appContext.getString(R.string.denied_title)
        }
        PingIdNotificationManager.sendSecondaryNotification(channelId, title, inputData.getString(KEY_TITLE))
        // Result.failure tells WorkManager not to retry, and the notification above is posted
        // before this return either way.
        return if (success) Result.success() else Result.failure()
    }

    /**
     * Suspends until the AuthCallback reports. onSuccess gives true, and onFail gives false
     * whatever challenge info it carries.
     */
    private suspend fun answerServer(
        sessionId: String?,
        authMethod: String?,
        dataCenter: DataCenter?,
        approve: Boolean
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val callback = object : AuthCallback {
            override fun onSuccess() = continuation.resume(true)
            override fun onFail(cha: OtpChallengeInfo?) = continuation.resume(false)
        }
        val sender = AuthUserActionSender()
        if (approve) {
            // The auth method falls back to "swipe", the same default the show_unlock branch
            // stores.
            sender.validateUserInput(sessionId, authMethod ?: "swipe", null, dataCenter, null, callback)
        } else {
            sender.denyAuthentication(sessionId, "trans_denied", null, dataCenter, callback)
        }
    }

    /**
     * The PingOne id only selects this branch. The notification answered is the object dataFetcher
     * hands back, and when there is none the answer counts as failed without any SDK call.
     */
    private suspend fun answerPingOne(approve: Boolean): Boolean {
        val notification = dataFetcher.popNotificationObject() ?: return false
        return suspendCancellableCoroutine { continuation ->
            if (approve) {
                notification.approve(appContext, "authentication_method_pidfpt", null,
                    object : PingOne.PingOneMobileConfirmationCallback {
                        override fun onComplete(jsonObject: JsonObject?, error: PingOneSDKError?) {
                            // Approval succeeds only when the SDK reports no error and
                            // parseEvaluation accepts the returned JSON. For example, a null error
                            // with a failing evaluation gives false.
                            val passed = deviceRequirementsPolicyManager.parseEvaluation(jsonObject)
                            continuation.resume(error == null && passed)
                        }
                    })
            } else {
                // A deny succeeds when the SDK returns a null error. DenyReason.NONE is sent for
                // every deny.
                notification.deny(appContext, DenyReason.NONE) { error -> continuation.resume(error == null) }
            }
        }
    }

    private suspend fun answerBraleDex(notificationId: String, approve: Boolean): Boolean {
        // The repository comes from the Hilt entry point on the application, at call time, not
        // from the injected constructor values.
        val wrapper = EntryPointAccessors.fromApplication(appContext, DataRepositoryEntryPoint::class.java).dataRepository()
        // An id the repository cannot find gives false without contacting anyone.
        val notification = wrapper.getNotification(notificationId) ?: return false
        return suspendCancellableCoroutine { continuation ->
            val listener = object : u<Void> {
                override fun onSuccess(result: Void?) = continuation.resume(true)
                override fun a(exception: Exception) = continuation.resume(false)
            }
            // The listener resumes with true on success and with false in its other override, for
            // accept and deny alike.
            if (approve) notification.accept(listener) else notification.deny(listener)
        }
    }

    /**
     * The key strings are shared by both builders and by doWork, so a renamed key must change in
     * both places at once, or doWork reads null.
     */
    companion object {
        private const val KEY_ACTION = "action"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_AUTH_METHOD = "at"
        private const val KEY_TITLE = "title"
        private const val KEY_DATA_CENTER = "data_center"
        private const val KEY_BRALEDEX_ID = "forge_rock_push_notification_id_extra"
        private const val KEY_PING_ONE_ID = "ping_one_push_notification_id_extra"
        private const val KEY_UNLOCK_PATH = "unlock_path"
        private const val KEY_ACTIVE_SESSION_ID = "active_session_id"

        /**
         * No unlock_path is stored here, so doWork treats this work as the button path and always
         * clears the pending logout flag.
         */
        @JvmStatic
        fun buildRequest(
            action: String?,
            sessionId: String?,
            authMethod: String?,
            title: String?,
            dataCenter: DataCenter?,
            braleDexNotificationId: String?,
            pingOneNotificationId: String?,
        ): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ActionWorker::class.java)
                .setInputData(
                    workDataOf(
                        KEY_ACTION to action,
                        KEY_SESSION_ID to sessionId,
                        KEY_AUTH_METHOD to authMethod,
                        KEY_TITLE to title,
                        KEY_DATA_CENTER to dataCenter?.name,
                        KEY_BRALEDEX_ID to braleDexNotificationId,
                        KEY_PING_ONE_ID to pingOneNotificationId,
                    )
                )
                .build()

        /**
         * The unlock path (PhoneUnlockedReceiver): a PingID server session; activeSessionId is
         * null when no session is current, and the caller has then flagged a logout.
         */
        @JvmStatic
        fun createWorkRequest(
            action: String?,
            sessionId: String?,
            authMethod: String?,
            title: String?,
            dataCenter: DataCenter?,
            braleDexNotificationId: String?,
            activeSessionId: String?,
        ): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ActionWorker::class.java)
                .setInputData(
                    workDataOf(
                        KEY_ACTION to action,
                        KEY_SESSION_ID to sessionId,
                        KEY_AUTH_METHOD to authMethod,
                        KEY_TITLE to title,
                        KEY_DATA_CENTER to dataCenter?.name,
                        KEY_BRALEDEX_ID to braleDexNotificationId,
                        KEY_UNLOCK_PATH to true,
                        KEY_ACTIVE_SESSION_ID to activeSessionId,
                    )
                )
                .build()
    }
}
