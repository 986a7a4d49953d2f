/*
 * Turns incoming FCM messages into BraleDex push-authentication prompts and keeps the device's FCM
 * token registered through the BraleDex SDK wrapper. handleRemoteMessage parses the message
 * through authService, and showNotification stores the session id in SharedCacheData and builds an
 * AuthenticationActivity intent whose JSON extra combines the push, its device location and the
 * matching local account. Depending on whether the app is in the background and on SharedCacheData
 * flags, that intent is attached to a banner, held in SharedCacheData, or started at once. The
 * token methods share the sessionPrefs cleanup flag, which is set whenever a token cannot be
 * obtained or none of the three enabled flags is set.
 */
package com.teltatec.v2.authenticationtab.braledex.notifications

import app.accounts.LocalAccount
import app.accounts.displayIssuer
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.alveria.ContentIntentType
import com.alveria.PingIdNotificationManager
import com.alveria.util.AppUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import app.di2.DataRepositoryEntryPoint
import app.di2.RepositoryEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.braledex.android.auth.PushNotification
import org.braledex.android.auth.PushType
import timber.log.Timber

/**
 * `FrNotificationsManager` is responsible for managing and handling Firebase Cloud Messaging (FCM)
 * notifications specifically for BraleDex push authentication. It processes incoming FCM messages,
 * generates corresponding notifications, and manages intents related to BraleDex push authentication.
 *
 */
class FrNotificationsManager @Inject constructor(
    @param:ApplicationContext private val appContext: Context
) {
    private val sessionPrefs: DataFetcher = SharedCacheData.getApplicationComponent()

    private val appSettings: GlobalPrefsHelper = SharedCacheData.getPrefsComponent()

    /**
     * These flags are read once, when the instance is built, and are not refreshed afterwards, so
     * unregisterFirebaseToken sees the pairing state as it was at construction.
     */
    val pushEnabled: Boolean = appSettings.isWalletPaired()
    val fingerprintEnabled: Boolean = appSettings.isBraleDexPaired()
    val passcodeEnabled: Boolean = appSettings.isPingOnePaired()

    val frEnabled: Boolean = sessionPrefs.isActivated()

    private val authService: BraleDexSDKWrapper =
        EntryPointAccessors.fromApplication(appContext, DataRepositoryEntryPoint::class.java).dataRepository()

    /**
     * Returns true only when parsing yields a payload and showNotification finishes without
     * throwing; a parse failure, a null payload or any exception from showing the prompt all
     * return false.
     */
    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        try {
            val fcmPushMessagePayload = authService.parseRemoteMessage(remoteMessage)
            // The payload is serialized for the log before the null check, so a null payload is
            // logged as the JSON text "null".
            Timber.i(
                "[PUSH_RECEIVED] FR pushPayload=%s",
                GsonInstrumentation.toJson(Gson(), fcmPushMessagePayload)
            )
            // A true return does not mean a prompt was shown, because showNotification can still
            // stop on missing permission or on the settings check.
            if (fcmPushMessagePayload != null) {
                Timber.i("FR Notification type parsed, showing notification.")
                showNotification(fcmPushMessagePayload)
                return true
            } else {
                Timber.i("Unable to resolve FR notification type for the message")
                return false
            }
        } catch (e: Exception) {
            Timber.e(e, "Error serializing FR push notification to JSON")
            return false
        }
    }

    private fun showNotification(pushNotification: PushNotification) {
        Timber.i("Preparing to show BraleDex notification or auth screen")
        if (!AppInfo.isNotificationPermissionGranted()) {
            Timber.i("Notification permission not granted; unable to show BraleDex notification.")
            return
        }
        if (!appSettings.isPushDisabledByDefault()) {
            Timber.i("Notifications are disabled in app settings; ignoring BraleDex notification.")
            return
        }
        // The session id is stored before branching so that the banner path and the foreground
        // path both see the same pending session.
        SharedCacheData.setPendingSessionId(pushNotification.id, null, null)
        SharedCacheData.sessionId = pushNotification.id
        val se = createFrAuthenticationIntent(pushNotification)
        if (AppUtils.isAppInBackground()) {
            Timber.i("Building BraleDex notification")

            // The reopen extra below is put on this same Intent object after it is stored, so the
            // stored intent carries it too.
            SharedCacheData.otpIntent = se
            // Flag the intent so that Home is reopened after authentication
            if (SharedCacheData.isBiometricPending) {
                se.putExtra("reopen_home_activity", "1")
            }

            // The channel is (re)created before every banner; creating a channel whose ID already
            // exists does not reset its importance or user settings.
            val channelId = createNotificationChannel3()

            PingIdNotificationManager.showNotificationBanner(
                channelId,
                createNotificationExtras(pushNotification),
                null,
                null,
                null,
                ContentIntentType.CONTENT_INTENT_TYPE_FR_PUSH,
                pushNotification
            )
        } else {
            Timber.i(
                "Building frPushAuthIntent - app in FG - isPinCodeScreenActivityShowing: %b",
                SharedCacheData.isWizardDone
            )
            // When isWizardDone is set the intent is parked in loginIntent instead of launching
            // immediately; otherwise the authentication screen is started straight away.
            if (SharedCacheData.isWizardDone) {
                Timber.i("BraleDex frPushAuthIntent saved till Pin validation")
                SharedCacheData.loginIntent = se
            } else {
                // Start login directly.
                appContext.startActivity(se)
            }
        }
    }

    fun createFrAuthenticationIntent(
        pushNotification: PushNotification
    ): Intent {
        Timber.i("in createFrAuthenticationIntent")
        val ops = Intent(appContext, AuthenticationActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        ops.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ops.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        ops.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        ops.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ops.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        ops.putExtra("session_id", pushNotification.id)
        ops.putExtra("form_checksum", "")
        // Stored as a Char extra, not a String, so readers must fetch it with the Char getter.
        ops.putExtra("data_center_prefix", '7')
        ops.putExtra("fr_parsed_response", createFrGetAuthFormResponseExtras(pushNotification))
        return ops
    }

    /**
     * Builds the JSON passed as "fr_parsed_response": timeout settings, optional device location
     * and account branding go into opParams, which is wrapped in a GetAuthFormResponse together
     * with the expiry span and, for challenge pushes, the numbers to match.
     */
    private fun createFrGetAuthFormResponseExtras(
        pushNotification: PushNotification
    ): String {
        // The current time is recorded as the last sync time on every call.
        val sessionExpirationDate = System.currentTimeMillis()
        SharedCacheData.setLastSyncTime(sessionExpirationDate)
        val opParams: MutableMap<String, String> =
            mutableMapOf<String, String>()

        opParams.put("critical_timeout", "8000")
        // Example: if F() returns 30, max_timeout becomes "30000".
        opParams.put(
            "max_timeout",
            (pushNotification.F() * 1000).toString() + ""
        )

        val locationStr = extractDeviceLocation(pushNotification)
        if (locationStr != null) {
            opParams.put("accessing_device_location", locationStr)
        }

        // Look up the local account of the mechanism this notification belongs to
        val mech = authService.getMechanismForNotification(pushNotification)

        // With no mechanism, or no local account for it, the account fields are simply left out of
        // opParams.
        mech?.let {
            val repo = EntryPointAccessors.fromApplication(appContext, RepositoryEntryPoint::class.java).repository()

            // runBlocking holds the calling thread until the repository lookup completes.
            val localAccount: LocalAccount? = runBlocking { repo.findByAccountId(it.m()) }

            localAccount?.let {
                // Both sp_logo and org_icon are filled from the same imageUrlValue, and both are
                // skipped when it is null.
                localAccount.imageUrlValue?.let { logo ->
                    opParams.put("sp_logo", logo)
                }

                localAccount.imageUrlValue?.let { orgIcon ->
                    opParams.put("org_icon", orgIcon)
                }

                opParams.put("org_name", localAccount.displayIssuer())
                opParams.put("sp_name", localAccount.editedAccountNameValue)

                opParams.put("org_icon_placeholder", localAccount.iconPlaceholder.toString())
            }
        }

        // The difference in milliseconds between the timeInMillis values of E() and D().
        var expiredTimeout = pushNotification.E().timeInMillis - pushNotification.D()
            .timeInMillis

        // Computed after the location step, so it reflects whether extractDeviceLocation found a
        // non-empty location object.
        val hasDeviceLocation = if (opParams.containsKey("accessing_device_location")) "true" else "false"

        val getAuthFormResponse = GetAuthFormResponse(
            "afml",
            "true",
            true,
            opParams,
            hasDeviceLocation,
            "",
            expiredTimeout,
            "CLOSE_APP",
            null,
            "0",
            null
        )
        // These entries are added to opParams after the response object was built; DEFAULT adds
        // nothing.
        when (pushNotification.C()) {
            PushType.DEFAULT -> {}
            PushType.BIOMETRIC -> {
                opParams["additional_auth_method"] = "fingerprint_restrictive"
                opParams.put("passcode_no_fallback", "true")
            }

            PushType.CHALLENGE -> {
                val nums = pushNotification.y()
                // toMutableList makes a new list; a null y() leaves numberListForMatch null.
                getAuthFormResponse.numberListForMatch = nums?.toMutableList()
            }
        }

        val json = Gson().toJson(getAuthFormResponse)
        return json
    }

    private fun createNotificationExtras(pushNotification: PushNotification): MutableMap<String?, String?> {
        val extras: MutableMap<String?, String?> = mutableMapOf<String?, String?>()
        extras.put("title", pushNotification.w())
        extras.put("session_id", pushNotification.id)

        // The region is always "fr" for notifications built here.
        val region = "fr"

        extras.put("region", region)

        // Add the `nm` flag when the notification carries a numbers challenge
        if (pushNotification.y() != null) {
            extras.put("nm", "nm")
        }

        // Add device location to extras
        val locationStr = extractDeviceLocation(pushNotification)
        if (locationStr != null) {
            extras.put("accessing_device_location", locationStr)
        }

        return extras
    }

    private fun extractDeviceLocation(pushNotification: PushNotification): String? {
        val contextInfo = pushNotification.t()
        // A cheap case-insensitive text check skips JSON parsing when the word "location" cannot
        // appear at all.
        if (contextInfo == null || !contextInfo.contains("location", ignoreCase = true)) return null

        return try {
            // Use Gson to parse the JSON string
            val jsonObject = JsonParser.parseString(contextInfo).asJsonObject
            // Extract the "location" object
            val locationElement = jsonObject.get("location")
            // A missing, non-object or empty "location" value yields null, as does any parse error
            // caught below.
            if (locationElement == null || !locationElement.isJsonObject) null
            else {
                val locationObj: JsonObject? = locationElement.asJsonObject
                if (locationObj == null || locationObj.entrySet().isEmpty()) null
                else {
                    Timber.d("Location from FR contextInfo: %s", locationObj)
                    // The key renaming is a plain text replacement over the whole JSON string, so
                    // {"latitude":1.5,"longitude":2.0} becomes {"lat":1.5,"lon":2.0}, and matching
                    // text inside values is renamed too.
                    locationObj.toString()
                        .replace("latitude", "lat")
                        .replace("longitude", "lon")
                }
            }
        } catch (e: Throwable) {
            Timber.e(e, "Error parsing location from contextInfo: %s", e.message)
            null
        }
    }

    /**
     * Registers the high-importance BraleDex channel and returns its ID for the banner.
     */
    private fun createNotificationChannel3(): String {
        val channelId: String = CHANNEL_ID

        val channel = NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        channel.setDescription(EMPTY_DESCRIPTION)

        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        Timber.d("Notification channel with ID: %s created or verified.", channelId)
        return channelId
    }

    /**
     * Re-registers the Firebase Cloud Messaging (FCM) registration ID with the BraleDex service.
     * If the notification permission is not granted, the registration ID cannot be retrieved, and
     * the method aborts. If the permission is granted, the current FCM registration ID is fetched
     * and updated with the BraleDex service.
     */
    fun reRegisterFirebaseToken(callback: ((Result<Unit>) -> Unit)? = null) {
        Timber.i("reRegisterFirebaseRegistrationIdForBraleDex called")
        // save FCM registration ID for FR usage
        if (!AppInfo.isNotificationPermissionGranted()) {
            Timber.d("Notification Permission NOT Granted - no FR registrationId")
            sessionPrefs.setFcmCleanupNeeded(true)
            callback?.invoke(Result.failure(IllegalStateException("FCM registration failed")))
            return
        }

        // The token arrives asynchronously, so the callback fires from the completion listener
        // after this method has returned.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    Timber.d("FCM Registration token for update received")
                    // On success the callback is handed on to updateFirebaseToken rather than
                    // invoked here.
                    updateFirebaseToken(token!!, callback)
                } else {
                    Timber.d("Fetching FCM registration token failed - %s", task.exception?.message)
                    sessionPrefs.setFcmCleanupNeeded(true)
                    // A failed task without an exception is reported with a generic
                    // IllegalStateException.
                    callback?.invoke(Result.failure(task.exception ?: IllegalStateException("FCM registration failed")))
                }
            }
    }


    /** Unregisters the registration ID previously saved to BraleDex */
    fun unregisterFirebaseToken() {
        Timber.i("unregisterFirebaseRegistrationIdForBraleDex called")
        // The "no_push" value is sent in place of a real token, with no callback.
        updateFirebaseToken("no_push")

        // Mark the registration ID as needing cleanup when no product is enabled
        if (!pushEnabled && !frEnabled && !passcodeEnabled) {
            sessionPrefs.setFcmCleanupNeeded(true)
        }
    }

    /**
     * Used to update FCM registration id for BraleDex usage and unregister it
     *
     * @param fcmToken the registration id to send to BraleDex
     */
    fun updateFirebaseToken(fcmToken: String, callback: ((Result<Unit>) -> Unit)? = null) {
        Timber.i("updateFirebaseRegistrationIdForBraleDex called")
        // Callers pass either a real FCM token or "no_push"; the result, if reported, comes
        // through the callback.
        authService.updateDeviceToken(fcmToken, callback)
    }

    companion object {
        private const val EMPTY_DESCRIPTION = ""

        private const val CHANNEL_NAME = "BraleDex"

        const val PUSH_ID_EXTRA: String = "forge_rock_push_notification_id_extra"

        private const val CHANNEL_ID = "forge_rock_notification_channel_id"
    }
}
