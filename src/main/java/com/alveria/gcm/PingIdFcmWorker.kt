/*
 * Runs as a WorkManager coroutine worker that receives an FCM data payload serialized as JSON and
 * either lets one of three injected push handlers claim it or routes it by its msg_type field.
 * Control flows from doWork to parsePushData, handleMessageData and processPushExtras. For auth
 * pushes, processPushExtras sends a mobile ack and then shows a banner, opens the authentication
 * screen, holds the launch intent until PIN entry, or enqueues a background GetAuthFormWorker.
 * Session id, pending session, auth-in-process and token-refreshed flags are shared with the rest
 * of the app through SharedCacheData. Two fields set in processPushExtras must be filled before
 * the banner and launch methods read them.
 */
package com.alveria.gcm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.alveria.ContentIntentType
import com.alveria.access.DeviceDeactivation
import com.alveria.access.KeyStoreHelper
import com.alveria.access.PreferenceManager
import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.app.AuthEventBus
import com.alveria.communication.CommunicationClient
import com.alveria.communication.NetworkException
import com.alveria.communication.RequestOptions
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.BaseResponse2
import com.alveria.communication.beans.MobileAckRequest
import com.alveria.communication.beans.SignedEnvelope
import com.alveria.gcm.notifications.NotificationHelper
import com.alveria.PingIdNotificationManager
import com.alveria.util.AppUtils
import com.alveria.util.SecurityUtil
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.response.beans.ProvisionPushData
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.getAuthForm.GetAuthFormWorker
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.extensions.toBundle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.update.VersionUpdateManager
import datacenter.DataCenter
import datacenter.DataCenterManager
import datacenter.DataCentersManager
import timber.log.Timber
import java.util.Date

/**
 * Built through Hilt assisted injection: WorkManager supplies the context and parameters, and Hilt
 * supplies the notification, version-update, PIN and preference collaborators.
 */
@HiltWorker
@Instrumented
class PingIdFcmWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted params: WorkerParameters,
    private val notificationHelper: NotificationHelper,
    private val frNotificationsManager: FrNotificationsManager,
    private val pingOneNotificationsManager: PushMessageHandler,
    private val versionUpdateManager: VersionUpdateManager,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
    private val preferenceManager: PreferenceManager
) : CoroutineWorker(appContext, params) {

    /**
     * Both helpers are fetched from the static SharedCacheData component when the worker is
     * constructed, not injected, so they are the same instances the rest of the app uses.
     */
    private val dataRepository: DataFetcher = SharedCacheData.getApplicationComponent()
    private val pushUtils: GlobalPrefsHelper = SharedCacheData.getPrefsComponent()
    /**
     * Holds the decrypted "at" value for one run. processPushExtras sets it, and the banner,
     * version-update and GetAuthFormWorker paths read it later, so those paths see null if
     * processPushExtras has not run yet.
     */
    private var additionalAuthMethod: String? = null
    /**
     * Set in processPushExtras from PingIdNotificationManager.shouldShowNotification. It decides
     * whether startAuthenticationProcess shows a banner or launches the flow, and its inverse
     * feeds SharedCacheData.isPromptShown when a PIN lock is required.
     */
    private var notificationNeedToShow = false

    /**
     * Catches Throwable, so any exception in the whole pipeline ends the run as failure instead of
     * crashing the worker. This includes a bad PIN length, a JSON error or an unknown data center
     * name. A missing payload also returns failure.
     */
    override suspend fun doWork(): Result {
        return try {
            val data = parsePushData() ?: return Result.failure()
            handleMessageData(data)
            Result.success()
        } catch (e: Throwable) {
            Timber.e(e, "Error in onMessageReceived")
            Result.failure()
        }
    }

    /**
     * Broadcasts a cancel status to listeners on the event bus. It then clears the auth-in-process
     * flag, so a later auth push for a new session is not taken as a push after push.
     */
    private fun sendUserAction(action: String?) {
        val userActionIntent = Intent("com.teltatec.pingid.user.action")
        userActionIntent.putExtra("user_action_name", action)
        PingIdEventBus.emitIntent(userActionIntent)
        SharedCacheData.setAuthInProcess(false)
    }

    /**
     * NEW_TASK is required because the activity is started from the application context, not from
     * an activity. CLEAR_TOP with SINGLE_TOP reuses an existing AuthenticationActivity on top of
     * the stack instead of stacking a second one. The extras carry only the session, region and
     * URL the screen needs to request the auth form.
     */
    private fun createAuthIntent(extras: Bundle): Intent {
        val intent = Intent(appContext, AuthenticationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("session_id", extras.getString("session_id"))
        intent.putExtra("action_name", "get_auth_form")
        intent.putExtra("region", extras.getString("region"))
        intent.putExtra("dc_url", extras.getString("dc_url"))
        return intent
    }

    /**
     * The returned string is never null, so callers always get some display name back even when
     * the payload has neither region nor URL.
     */
    private fun resolveDataCenterRegion(
        extras: MutableMap<String, String?>,
        dataCenterName: String?,
        dataCenterRegionUrl: String?
    ): String {
        // The name and URL from the payload are resolved to a known data center display name.
        // The result is written back to extras["region"] so that later bundles and intents
        // carry it.
        val region = DataCentersManager.resolve(dataCenterName, dataCenterRegionUrl).displayName
        Timber.d(
            "dataCenterName - %s, dataCenterRegionUrl - %s",
            *arrayOf<Any?>(region, dataCenterRegionUrl)
        )
        extras["region"] = region
        return region
    }

    /**
     * Works on a mutable copy so that later steps can redact, rewrite region, title or body, and
     * remove category without touching the worker's input. Each handler gets the same rebuilt
     * RemoteMessage, and the first one that returns true ends processing.
     */
    private suspend fun handleMessageData(data: Map<String, String>) {
        val extras: MutableMap<String, String?> = data.toMutableMap()
        logPushPayload(extras)
        val message = RemoteMessage(data.toBundle())
        if (notificationHelper.handleRemoteMessage(message, pushUtils)) {
            Timber.i("Notification handled by NotificationHelper, returning.")
            return
        }
        if (frNotificationsManager.handleRemoteMessage(message)) {
            Timber.i("Push notification handled by BraleDexSDKWrapper, returning.")
            return
        }

        if (pingOneNotificationsManager.handleRemoteMessage(message) == true) {
            Timber.i("Push notification handled by PingOneNotificationsManager, returning.")
            return
        }

        // Without the signing key alias in the Android keystore the device cannot act on a push,
        // so the device is deactivated and the push is dropped before any session state changes.
        if (!KeyStoreHelper.containsKeyAlias(KeyStoreHelper.newKeyAlias)) {
            DeviceDeactivation.deactivateKeyChainCleared()
            Timber.d("key was not found in AndroidKeyStoreHelper - calling deactivateDeviceKeyChainCleared")
            return
        }
        // Any stored disabled flag is reset, because receiving this push means push delivery is in
        // use.
        if (preferenceManager.isGcmModeDisabled()) {
            Timber.i("isGcmModeDisabled flag does not match server status - fixing issue created in 1.23.0 version")
            preferenceManager.setGcmModeDisabled(false)
        }
        Timber.i("Remote message data received for processing")
        processPushExtras(extras)
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so a missing, empty or
     * malformed "silp" counts as not silent.
     */
    private fun isSilentPush(extrasBundle: Bundle): Boolean {
        val silentPush = extrasBundle.getString("silp")
        return java.lang.Boolean.parseBoolean(silentPush)
    }

    /**
     * In the foreground a bus trigger lets visible UI show a popup. In the background the extras
     * are overwritten with the localized update title and body, and category is removed before the
     * banner is built from them, so the banner no longer carries the original push's category.
     */
    private fun showVersionUpdateBanner(extras: MutableMap<String, String?>) {
        if (AppUtils.isAppResumed()) {
            Timber.i("Update Version push received - app in FG - sendBroadcast to show a popup")
            PingIdEventBus.emitTrigger()
        } else {
            Timber.i("Update Version push received - app in BG- show notification banner")
            extras["title"] = appContext.getString(R.string.version_update_banner_title)
            extras["body"] = appContext.getString(R.string.version_update_banner_message)
            extras.remove("category")
            val channelId = appContext.getString(R.string.default_notification_channel_id3)
            PingIdNotificationManager.showBanner(
                channelId,
                extras,
                null,
                null,
                additionalAuthMethod,
                ContentIntentType.CONTENT_INTENT_TYPE_OTP,
                null
            )
        }
    }

    /**
     * Location is masked only while the payload is logged. For example, {"lon":"1.2","lat":"3.4"}
     * holds eight quote characters, splits into 9 pieces and matches. Any other shape, such as
     * extra keys or nested quotes, is logged as received.
     */
    private fun logPushPayload(extras: MutableMap<String, String?>) {
        val accessDeviceLocation = extras["accessing_device_location"]
        if (accessDeviceLocation != null && accessDeviceLocation.split("\"").size == 9) {
            val redacted = "{\"lon\":\"redacted\",\"lat\":\"redacted\"}"
            extras["accessing_device_location"] = redacted
        }

        // convert extras into json string
        val jsonExtras = Gson().toJson(extras)

        Timber.i("[PUSH_RECEIVED] pushPayload=%s", jsonExtras)
        // Puts back the original location so that later steps and banners see the real payload.
        // The equality check makes sure only a value this method itself replaced is restored.
        if (accessDeviceLocation != null && extras["accessing_device_location"] == "{\"lon\":\"redacted\",\"lat\":\"redacted\"}") extras["accessing_device_location"] =
            accessDeviceLocation
    }

    /**
     * Reads the JSON written by createWorkRequest under FCM_DATA_KEY. A null or empty string
     * yields null, which doWork turns into failure, while anything else goes through Gson as a
     * string-to-string map.
     */
    private fun parsePushData(): Map<String, String>? {
        val json = inputData.getString(FCM_DATA_KEY)
        return if (json.isNullOrEmpty()) {
            Timber.i("Empty extras, returning")
            null
        } else {
            val mapType = object : TypeToken<Map<String?, String?>?>() {
            }.type
            Gson().fromJson<Map<String, String>>(json, mapType)
        }
    }

    /**
     * Returns true only when the app is in the foreground, the previous call left the
     * token-refreshed flag set, the session id matches the current one, and authentication is
     * running. The flag is always overwritten with the current foreground state before returning.
     * For example, two foreground pushes for the same active session mean the second is ignored. A
     * push received in the background clears the flag, so the next foreground push is processed.
     */
    private fun shouldIgnorePush(sessionId: String?): Boolean {
        val newPush: Boolean = AppUtils.isAppResumed()
        val optionFifoPushFlow =
            SharedCacheData.isTokenRefreshed && sessionId == SharedCacheData.getSessionId() && SharedCacheData.isAuthInProcess()
        SharedCacheData.isTokenRefreshed = newPush
        return newPush && optionFifoPushFlow
    }

    /**
     * Does a linear search by display name and maps the first match to its prefix index. A null or
     * unknown region falls back to index 0.
     */
    fun findDataCenterIndex(regionName: String?): Int {
        val dataCenters = DataCenterManager.getDataCenters()
        for (i in dataCenters.indices) {
            if (dataCenters[i].displayName == regionName) {
                return DataCenterManager.indexOfPrefix(dataCenters[i].prefix)
            }
        }
        return 0
    }

    /**
     * Has a side effect: a parsed model is also stored in versionUpdateManager. A missing key or
     * JSON that Gson rejects returns null without storing anything.
     */
    fun parseVersionUpdateData(extras: MutableMap<String, String?>): VersionUpdateModel? {
        val versionUpdateResponseData = extras["version_update_notifications"]
        return if (versionUpdateResponseData == null) {
            Timber.i("No version update data found in push payload")
            null
        } else {
            try {
                val model = Gson().fromJson(
                    versionUpdateResponseData,
                    VersionUpdateModel::class.java
                )
                versionUpdateManager.setVersionUpdateModel(model)
                model
            } catch (e: JsonParseException) {
                Timber.e(e, "parseAndSaveVersionUpdateResponseData failed with error ")
                null
            }
        }
    }

    /**
     * Runs in a fixed order: a null intent is emitted on the bus, "at" is decrypted, the banner
     * decision is made, and the region is resolved and written back into extras. Only then is the
     * push dispatched by msg_type. Auth and otp share the ignore check, PIN config saving and the
     * version-update gate. Every recognised type returns from its branch, so only an unknown type
     * reaches the final warning.
     */
    fun processPushExtras(extras: MutableMap<String, String?>) {
        if (!extras.isEmpty()) {
            val gcmInfoReceivedTime = Date()
            val msgType = extras["msg_type"]
            val sessionId = extras["session_id"]

            PingIdEventBus.emitIntent(null)

            additionalAuthMethod = extras["at"]
            if (additionalAuthMethod != null) {
                additionalAuthMethod = SecurityUtil.decryptPayload(additionalAuthMethod)
                Timber.i("authenticationProcess additionalAuthMethod=%s", additionalAuthMethod)
            }
            notificationNeedToShow =
                PingIdNotificationManager.shouldShowNotification(extras, additionalAuthMethod)
            Timber.i("push_received notificationNeedToShow=%b", notificationNeedToShow)

            // Try to resolve region and updating extras
            val dataCenterName = resolveDataCenterRegion(
                extras,
                extras["region"],
                extras["dc_url"]
            )

            Timber.i(
                "[PERFORMANCE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [dataCenter=%s] [ts=%s] ",
                msgType, sessionId, dataCenterName, gcmInfoReceivedTime
            )

            // The version-update gate can end the run here, so a required update blocks both auth
            // and otp handling.
            if (("auth" == msgType || "otp" == msgType)) {
                val ignorePush = shouldIgnorePush(sessionId)

                //If it new push we process push else ignore it
                if (ignorePush) {
                    Timber.i("[PUSH_RECEIVED] Ignore the push. Other push is handling [auth_session_id=%s]",
                        sessionId
                    )
                    return
                }

                val silentPushFlag = extras["silp"]
                // PIN settings are saved only when "silp" is absent or exactly "false". A
                // non-numeric mobile_pin_code_length makes toInt throw, which ends the run through
                // doWork's catch, while a missing length becomes 0.
                if (silentPushFlag == null || "false" == silentPushFlag) {
                    Timber.d("Save new pin code config - not change device OR not silent push")
                    val mobileForcePinCode = extras["mobile_force_pin_code"]
                    val mobilePinCodeLengthStr = extras["mobile_pin_code_length"]
                    val mobilePinCodeLength = mobilePinCodeLengthStr?.toInt() ?: 0
                    pinCodeConfigHandler.savePinCodeConfigs2(
                        mobileForcePinCode,
                        mobilePinCodeLength,
                        DataCentersManager.fromRegionName(dataCenterName).ordinal
                    )
                }

                val versionUpdateModel = parseVersionUpdateData(extras)

                if (versionUpdateManager.isRequiredUpdateAvailable(versionUpdateModel)) {
                    showVersionUpdateBanner(extras)
                    return
                }
            }

            if ("auth" == msgType) {
                // A session id and an activated device are both required. Otherwise the bus gets a
                // pending signal and nothing else is done.
                if (sessionId != null && dataRepository.isActivated()) {
                    // The ack is sent before the duplicate checks, so it goes out even when the
                    // push is dropped below because authentication is already running.
                    sendMobileAck(sessionId, dataCenterName, extras["dc_url"])

                    var pushAfterPush = false
                    // detect push after push
                    val authInProcess = SharedCacheData.isAuthInProcess()
                    // If authentication is already running, the push is dropped. If only the
                    // session id matches, the same session is restarted as a push after push.
                    if (authInProcess ||
                        sessionId == SharedCacheData.getSessionId()
                    ) {
                        Timber.i("[PUSH_RECEIVED] got push after push")
                        if (authInProcess) {
                            Timber.i("[PUSH_RECEIVED] auth already in progress - return")
                            return
                        }
                        pushAfterPush = true
                    }
                    // When a PIN lock is required, the prompt is marked as shown only when no
                    // banner will be used, meaning the flow goes straight to launchAuthFlow.
                    if (pinCodeConfigHandler.isLockRequired()) {
                        SharedCacheData.isPromptShown = !notificationNeedToShow
                    }

                    val random = extras["random"]

                    // restore pendingSessionId for push after push scenario
                    if (pushAfterPush) {
                        val previousPendingSessionId: String? = SharedCacheData.getPendingSessionId()
                        SharedCacheData.startSession(sessionId, random, extras["dc_url"], dataCenterName)
                        SharedCacheData.setPendingSessionId(previousPendingSessionId)
                    } else {
                        SharedCacheData.startSession(sessionId, random, extras["dc_url"], dataCenterName)
                    }

                    startAuthenticationProcess(sessionId, extras, random)
                } else {
                    PingIdEventBus.emitPending()
                    Timber.i("Received PingID authenticate push. App is not paired: appNotPaired=" + !dataRepository.isActivated() + " or no session id: sessionId = " + sessionId + ". return")
                }
                return
            }
            if ("otp" == msgType) {
                // A foreground app gets the raw extras through AuthEventBus to show an in-app
                // popup. In the background a banner is built from the extras instead.
                if (AppUtils.isAppResumed()) {
                    Timber.i("OTP push received - app in FG - sendBroadcast to show a popup")
                    AuthEventBus.postHeaders(extras as Map<String, String>)
                } else {
                    Timber.i("OTP push received - show notification banner")
                    val channelId = appContext.getString(R.string.default_notification_channel_id3)
                    PingIdNotificationManager.showBannerWithMap(
                        channelId,
                        extras,
                        additionalAuthMethod,
                        ContentIntentType.CONTENT_INTENT_TYPE_OTP,
                        null
                    )
                }
                return
            }
            // Onboarding pushes are only forwarded: the session id, "sid" and "token" are bundled
            // for whatever listens for provisioning data.
            if ("onboard" == msgType) {
                val token = extras["token"]
                val sid = extras["sid"]
                PingIdEventBus.emitProvisionPushData(ProvisionPushData(sessionId, sid, token))
                return
            }

            // The three cancel types differ only in the log tag and the status name sent through
            // sendUserAction.
            if ("cancel_auth_cd" == msgType) {
                Timber.i(
                    "[CANCEL_AUTHENTICATE_CHANGE_DEVICE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message",
                    msgType, sessionId, gcmInfoReceivedTime
                )
                sendUserAction("change_status_to_canceled_cd")
                return
            }
            if ("cancel_auth_ad" == msgType) {
                Timber.i(
                    "[CANCEL_AUTHENTICATE_ADD_DEVICE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message",
                    msgType, sessionId, gcmInfoReceivedTime
                )
                sendUserAction("change_status_to_canceled_ad")
                return
            }
            if ("cancel_auth_default" == msgType) {
                Timber.i(
                    "[CANCEL_AUTHENTICATE_DEFAULT] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message",
                    msgType, sessionId, gcmInfoReceivedTime
                )
                sendUserAction("change_status_to_canceled_default")
                return
            }
            Timber.w(
                "[PUSH_RECEIVED] [msgType=%s] Unknown message type. Extras: %s",
                msgType,
                extras
            )
        } else {
            Timber.w("[PUSH_RECEIVED] Intent equals NULL or no data in intent")
        }
    }

    /**
     * Sends an ack once per auth push. The counter comes from
     * preferenceManager.nextMobileAckCounter, and a formatted timestamp is added. The response is
     * ignored through MobileAckCallback, and only NetworkException is caught here.
     */
    fun sendMobileAck(sessionId: String, dataCenterName: String?, dataCenterRegionUrl: String?) {
        try {
            Timber.i("Sending mobile ack")
            val mobileAckCallback = MobileAckCallback()

            val mobileAckRequest = MobileAckRequest("mobile_ack")
            mobileAckRequest.sessionId = sessionId
            mobileAckRequest.counter = preferenceManager.nextMobileAckCounter()
            mobileAckRequest.timestamp =
                AppUtils.formatLogTimestamp(System.currentTimeMillis())


            val requestOptions = RequestOptions(
                true,
                true,
                findDataCenterIndex(dataCenterName)
            )
            // Chooses the client in four ways. With no name and no URL the default client is used,
            // and with no name but a URL the client targets that URL alone. With a name, the last
            // DataCenter entry whose display name matches is used, together with the URL if one is
            // given. Called from processPushExtras, the name is never null, because
            // resolveDataCenterRegion returns a non-null String.
            val communicationManager: CommunicationClient = if (dataCenterName == null) {
                if (dataCenterRegionUrl.isNullOrEmpty()) {
                    CommunicationClient()
                } else {
                    CommunicationClient(dataCenterRegionUrl, null)
                }
            } else {
                // A name with no matching entry throws NullPointerException. The NetworkException
                // catch does not handle it, so it reaches doWork and the run returns failure.
                val dataCenter = DataCenter.entries.lastOrNull {
                    it.displayName == dataCenterName
                } ?: throw NullPointerException(
                    "Cannot locate data center $dataCenterName"
                )
                if (dataCenterRegionUrl.isNullOrEmpty()) {
                    CommunicationClient(dataCenter)
                } else {
                    CommunicationClient(dataCenterRegionUrl, dataCenter)
                }
            }
            // The type token tells the client to deserialize the reply as a signed envelope around
            // BaseResponse2.
            val type = object : TypeToken<SignedEnvelope<BaseResponse2?>?>() {
            }
            Timber.d("sendMobileAcknowledge - communicationManager.sendAsyncRequest()")
            communicationManager.sendAsync(
                requestOptions,
                mobileAckRequest,
                type,
                mobileAckCallback
            )
        } catch (e: NetworkException) {
            Timber.e(e, "Error happened while sending mobile ACK to server : ")
        }
    }

    /**
     * Emits the active flag when a PIN is required, then records the session id before branching.
     * When the banner is chosen, the flow starts later from the notification's content intent
     * instead of here.
     */
    fun startAuthenticationProcess(
        sessionId: String,
        extras: MutableMap<String, String?>,
        random: String?
    ) {
        Timber.i("push_received startAuthenticationProcess started")
        if (SharedCacheData.isPinRequired()) {
            PingIdEventBus.emitActiveFlag(true)
        }
        SharedCacheData.setSessionId(sessionId)

        // check if prompt needed
        if (notificationNeedToShow) {
            val channelId = appContext.getString(R.string.default_notification_channel_id3)
            val notificationMsgType = ContentIntentType.CONTENT_INTENT_TYPE_AUTH
            PingIdNotificationManager.showBannerWithMap(
                channelId,
                extras,
                additionalAuthMethod,
                notificationMsgType,
                null
            )
            return
        }
        val extrasBundle: Bundle = extras.toBundle()
        launchAuthFlow(sessionId, extrasBundle, random)
    }

    /**
     * Takes one of three paths. If setup is done and the push is not silent, the auth intent
     * starts at once when a PinCodeActivity already has a verification result. Otherwise the
     * intent is stored as the login intent to start after PIN validation. If setup is not done,
     * the app is in the foreground and the push is not silent, the activity starts directly. Every
     * other case goes to a background GetAuthFormWorker.
     */
    fun launchAuthFlow(sessionId: String, extras: Bundle, random: String?) {
        Timber.i("Checking if we should start GetAuthFormWorker")
        if (SharedCacheData.isWizardDone() && !isSilentPush(extras)) {
            val pinCodeActivity: PinCodeActivity? = SharedCacheData.getPinActivity()
            val intent = createAuthIntent(extras)
            if (pinCodeActivity != null && pinCodeActivity.getPinVerification() != null) {
                Timber.i(
                    "[PERFORMANCE] AuthIntent started because Pin no longer required [session_id=%s]",
                    sessionId
                )
                // The PIN screen is finished and its reference cleared before the auth screen
                // starts, so the shared cache does not keep a finished activity.
                pinCodeActivity.finish()
                SharedCacheData.setPinActivity(null)
                appContext.startActivity(intent)
            } else {
                Timber.i("[PERFORMANCE] AuthIntent saved till Pin validation [session_id=%s]", sessionId)
                SharedCacheData.setLoginIntent(intent)
            }
        } else if (!isSilentPush(extras) && AppUtils.isAppResumed()) {
            Timber.i(
                "push_received [PERFORMANCE] start activity [session_id=%s]", sessionId
            )
            appContext.startActivity(createAuthIntent(extras))
        } else {
            Timber.i(
                "[PERFORMANCE] GetAuthFormWorker start is silent push or app in background [session_id=%s]",
                sessionId
            )
            // create new flow in background
            val workRequest: OneTimeWorkRequest = GetAuthFormWorker.createWorkRequest(
                extras.getString("title"),
                extras.getString("body"),
                extras.getString("category"),
                extras.getString("silp"),
                extras.getString("region"),
                extras.getString("dc_url"),
                additionalAuthMethod,
                sessionId,
                random
            )
            // KEEP with this fixed unique name means that while an earlier GetAuthFormWorker with
            // the same name is still pending or running, this request is dropped, not queued
            // behind it.
            WorkManager.getInstance(appContext).enqueueUniqueWork(
                "GET_AUTH_FORM_JOB_ID_1002",
                ExistingWorkPolicy.KEEP,
                workRequest
            )
        }
    }

    /**
     * Every callback only logs, so ack success, failure and errors never change app state or
     * retry.
     */
    @Instrumented
    class MobileAckCallback : ResponseHandler<BaseResponse2>() {
        override fun onError(exception: Throwable) {
            Timber.d("MobileAckCallback - onException - do nothing")
        }

        override fun handleResponse(response: com.alveria.communication.beans.BaseResponse2?) {
            Timber.d("MobileAckCallback - handleSuccess - do nothing")
        }

        public override fun onFailure(errorCode: Int) {
            Timber.d("MobileAckCallback - onFailure - do nothing")
        }
    }

    /**
     * FCM_DATA_KEY is the single key shared by the request builder and parsePushData.
     */
    companion object {
        private const val FCM_DATA_KEY: String = "fcm_data"

        /**
         * Wraps the message data JSON as worker input. WorkManager limits the size of Data, so a
         * payload over that limit makes build throw before the request exists.
         */
        fun createWorkRequest(messageDataJson: String): OneTimeWorkRequest {
            val inputData = Data.Builder().
                                      putString(FCM_DATA_KEY,  messageDataJson).build()
            return OneTimeWorkRequestBuilder<PingIdFcmWorker>().
                                                                setInputData(inputData).
                                                                build()
        }

    }
}
