/*
 * Routes an incoming PingOne push from Firebase to one outcome: a cancel event, a pending signal
 * when the app is unpaired, a version-update prompt, an in-app auth screen, an OTP popup or a
 * system banner. handleRemoteMessage parses the payload through the wrapper and maps it to a
 * model. It then handles cancels and the unpaired case itself and passes everything else to
 * showNotification. showNotification records the session in SharedCacheData, saves the
 * notification object through the data fetcher and splits on whether the app is in the foreground.
 * Token registration, unregistration and re-registration are all delegated to PingOnePushRegister.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import app.notification.model.PingOneNotificationModel
import app.update.VersionUpdateManager
import com.alveria.ContentIntentType
import com.alveria.PingIdNotificationManager
import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.app.AuthEventBus
import com.alveria.util.AppUtils
import com.google.firebase.messaging.RemoteMessage
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * A singleton with only immutable injected fields, so all per-push state lives in SharedCacheData
 * and the event buses rather than in this object.
 */
@Singleton
@StabilityInferred(parameters = 0)
@Instrumented
class PingOneNotificationsManagerImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val dataFetcher: DataFetcher,
    private val mapper: PingOneNotificationMapper,
    private val register: PingOnePushRegister,
    private val pingOneWrapper: PingOneWrapper,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val versionUpdateManager: VersionUpdateManager,
) : PushMessageHandler {

    /**
     * Returns true once the message is consumed, including cancels and the ignored unpaired
     * authentication push. Returns false when parsing fails, parsing yields no object, mapping
     * yields null, or any Exception escapes.
     */
    override suspend fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        try {
            Timber.i("[PUSH_RECEIVED] PingOne - handlePingOneRemoteMessage with pushPayload=" + remoteMessage.data)
            val parseResult = pingOneWrapper.parseNotification(remoteMessage)

            if (parseResult.isFailure) {
                val error = parseResult.exceptionOrNull()
                Timber.e(error, "Failed to handle PingOne push payload: ${error?.message}")
                return false
            }

            // A successful parse may still carry null, meaning the notification type could not be
            // resolved.
            val notificationObject = parseResult.getOrNull()
            if (notificationObject == null) {
                Timber.d("Unable to resolve PingOne notification type for the message")
                return false
            }

            val notificationModel = mapper.toNotificationModel(notificationObject, remoteMessage.data)
            Timber.i("PingOne Notification parsed, showing notification.")

            if (notificationModel == null) {
                Timber.d("PingOne Notification parsed is null")
                return false
            }

            // Cancels are checked before the pairing state, so they are handled even when the app
            // is not paired.
            if (notificationObject.isCancelAuth()) {
                handleCancelAuth(notificationModel)
                return true
            }

            val isPingOnePaired = globalPrefsHelper.isPingOnePaired()

            // Ignore notifications if app is in unpaired state
            if (notificationModel.pushType.equals("AUTHENTICATION", ignoreCase = true) && !isPingOnePaired) {
                // Nothing is shown here; listeners only get a pending signal. The type match
                // ignores case, so "Authentication" also takes this path.
                PingIdEventBus.emitPending()
                Timber.i("Received PingOne authenticate push. App is not paired - return")
                return true
            }

            showNotification(notificationObject, notificationModel)
            return true
        } catch (e: Exception) {
            Timber.e(e, "Unexpected error handling PingOne push notification")
            return false
        }
    }

    /**
     * Only delegates; the register acts only when paired and the push preference is off.
     */
    override fun cancelAll() {
        register.unregister()
    }

    /**
     * Expiry is handled by re-registering with the cached or current FCM token.
     */
    override suspend fun removeExpired() {
        register.reregisterForRemoteNotifications()
    }

    override suspend fun registerToken(token: String) {
        register.registerPushToken(token)
    }

    private fun handleCancelAuth(notificationModel: PingOneNotificationModel) {
        // Lowercased with Locale.US so the comparison does not depend on the device locale, e.g.
        // "CANCEL_AUTH_CD" becomes "cancel_auth_cd" and picks the "_cd" action, while any other
        // type picks the default action.
        val pushType = notificationModel.pushType.lowercase(Locale.US)
        Timber.i("[CANCEL_AUTH] [PUSH_RECEIVED] pushType: $pushType")

        val userActionName = if (pushType == "cancel_auth_cd") {
            "change_status_to_canceled_cd"
        } else {
            "change_status_to_canceled_default"
        }

        PingIdEventBus.emitIntent(
            Intent("com.teltatec.pingid.user.action").apply {
                putExtra("user_action_name", userActionName)
            }
        )
        // Clears the in-process flag after the cancel intent has been emitted.
        SharedCacheData.setAuthInProcess(false)
    }

    private fun showNotification(
        notificationObject: NotificationObject,
        notificationModel: PingOneNotificationModel,
    ) {
        Timber.i("Preparing to show PingOne notification or auth screen")

        // The model stays null unless the push carries version-update data, and in that case null
        // is what the update check receives.
        var versionUpdateModel: VersionUpdateModel? = null
        notificationModel.applicationContext?.versionUpdate?.let {
            versionUpdateModel = VersionUpdateModel(it.optional, it.required, it.latest)
            versionUpdateManager.setVersionUpdateModel(versionUpdateModel)
        }

        // Checked before the permission and settings gates, so the update prompt path runs even
        // when ordinary banners would be skipped.
        if (versionUpdateManager.isRequiredUpdateAvailable(versionUpdateModel)) {
            showVersionUpdateBanner(notificationModel)
            return
        }

        // Emitted before the gates below, so it fires even when the notification itself is then
        // skipped.
        PingIdEventBus.emitIntent(null)

        // Both gates return before any session state is written or the notification object is
        // saved.
        if (!AppInfo.isNotificationPermissionGranted()) {
            Timber.i("Notification permission not granted; skipping.")
            return
        }
        if (!SharedCacheData.getPrefsComponent().isNotificationsEnabled()) {
            Timber.i("Notifications disabled in app settings; skipping.")
            return
        }

        // The session is recorded before the auth intent is built and before any screen or banner
        // can read it.
        SharedCacheData.setAuthSessionState(notificationModel.sessionId, null, null)
        SharedCacheData.setSessionId(notificationModel.sessionId)

        // Read once and used both for the branch below and for the foreground extra on the intent.
        val isAppInForeground = AppUtils.isAppResumed()
        val authActivityIntent = buildAuthIntent(notificationModel, isAppInForeground)
        // Saved for every push that passes the gates, OTP ones included.
        dataFetcher.saveNotificationObject(notificationObject)

        val isOtpMessage = notificationModel.isOtp
        // Foreground OTP pushes post headers to AuthEventBus, and foreground non-OTP pushes open
        // the auth screen. Background pushes of either kind fall through to the banner.
        if (isAppInForeground) {
            if (isOtpMessage) {
                Timber.i("OTP push received - app in FG - send broadcast to show a popup")
                AuthEventBus.postHeaders(mapper.toNotificationData(notificationModel))
            } else {
                presentAuthScreen(authActivityIntent)
            }
            return
        }

        // Only the background path gets this extra, added after the intent was built.
        if (SharedCacheData.isBiometricPending) {
            authActivityIntent.putExtra("reopen_home_activity", "1")
        }

        showBannerNotification(authActivityIntent, notificationModel)
    }

    private fun buildAuthIntent(
        notificationModel: PingOneNotificationModel,
        receivedInForeground: Boolean,
    ): Intent {
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP with
        // SINGLE_TOP reuses an AuthenticationActivity already on top instead of stacking a new
        // one.
        return Intent(context, AuthenticationActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("action_name", "auth_ping_one")
            putExtra("session_id", notificationModel.sessionId)
            putExtra("form_checksum", EMPTY_VALUE)
            putExtra("ping_one_push_received_in_foreground_extra", receivedInForeground)

            // The Long multiplier keeps the product from overflowing Int. For example, 90 seconds
            // at now=T gives T+90000 ms. A timeout of zero or less adds no expiration extra.
            val timeoutSeconds = notificationModel.timeoutDurationSeconds.toInt()
            if (timeoutSeconds > 0) {
                val expirationTimeMillis = System.currentTimeMillis() + timeoutSeconds * 1000L
                putExtra(
                    "ping_one_push_expiration_time_extra",
                    expirationTimeMillis
                )
            }
            putExtra("ping_one_parsed_response_extra", mapper.toAuthFormJson(notificationModel))
        }
    }

    private fun presentAuthScreen(intent: Intent) {
        Timber.i("App in foreground, presenting auth screen")

        // if pin screen showing, keep the auth intent to present it later
        if (SharedCacheData.isWizardDone()) {
            Timber.i("Pin screen showing, saving auth intent for later")
            // The intent is kept in SharedCacheData instead of being launched now.
            SharedCacheData.setLoginIntent(intent)
        } else {
            context.startActivity(intent)
        }
    }

    private fun showBannerNotification(intent: Intent, notificationModel: PingOneNotificationModel) {
        Timber.i("Building PingOne notification banner (App in background)")
        // Only non-OTP pushes store a deep-link intent; OTP banners rely on the OTP content intent
        // type instead.
        if (!notificationModel.isOtp) {
            SharedCacheData.setDeepLinkIntent(intent)
        }
        // The channel is recreated on every banner; Android keeps an existing channel's importance
        // when the same id is registered again.
        val channelId = ensureNotificationChannel()
        val dataMap = mapper.toNotificationData(notificationModel)

        PingIdNotificationManager.showBannerWithMap(
            channelId,
            dataMap,
            notificationModel.sessionId,
            if (notificationModel.isOtp) ContentIntentType.CONTENT_INTENT_TYPE_OTP else ContentIntentType.CONTENT_INTENT_TYPE_PING_ONE_PUSH
        )
    }

    private fun showVersionUpdateBanner(notificationModel: PingOneNotificationModel) {
        if (AppUtils.isAppResumed()) {
            Timber.i("Update Version push received - app in FG - sendBroadcast to show a popup")
            PingIdEventBus.emitTrigger()
        } else {
            Timber.i("Update Version push received - app in BG- show notification banner")
            val dataMap =
                mapper.toNotificationData(notificationModel).toMutableMap().apply {
                    put("title", context.getString(R.string.version_update_banner_title))
                    put("body", context.getString(R.string.version_update_banner_message))
                    remove("category")
                }
            // Let's show notification for the case when update update message was received while app is in the background
            PingIdNotificationManager.showBanner(
                context.getString(R.string.default_notification_channel_id3),
                dataMap,
                type = null,
                notificationId = null,
                sessionId = notificationModel.applicationContext?.normalizeAdditionalAuthMethod(),
                contentIntentType = ContentIntentType.CONTENT_INTENT_TYPE_OTP,
                notificationTabType = null,
            )
        }
    }

    /**
     * Always registers the same fixed id with high importance and returns that id for the banner
     * call.
     */
    private fun ensureNotificationChannel(): String {
        val channelId = CHANNEL_ID
        val notificationChannel =
            NotificationChannel(
                channelId,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = EMPTY_VALUE
            }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(notificationChannel)
        Timber.i("PingOne notification channel verified.")
        return channelId
    }

    companion object {
        private const val CHANNEL_ID = "ping_one_notification_channel_id"
        private const val CHANNEL_NAME = "PingOne"
        private const val EMPTY_VALUE = ""
    }
}
