/*
 * Builds and posts push-authentication notifications and the intents behind their taps and
 * buttons. A push's extras map goes either straight into showNotificationBanner, or through
 * showBannerWithMap, which first renders a map snapshot and then tries a custom view before
 * falling back to showNotificationBanner. The native banner creates the channel, adds text and an
 * optional map, picks the content intent by ContentIntentType and, for auth categories, adds
 * approve, deny and wearable actions. When the PIN handler reports that a lock is required, the
 * real intent is stored in SharedCacheData and the notification opens the lock screen instead.
 * shouldShowNotification is a separate gate that callers can consult before showing anything.
 */
package com.alveria

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size

import androidx.core.content.ContextCompat

import com.alveria.access.ActionActivity
import com.alveria.app.PingIdApplication
import com.alveria.gcm.map.LocationMapPreview
import com.alveria.gcm.map.MapSnapshotCallback
import com.alveria.util.AppUtils
import datacenter.DataCenterManager
import com.google.android.gms.maps.MapsInitializer
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.pincode.PinCodeEntryPoint
import com.teltatec.v2.repositories.authActions.ActionBroadcastReceiver
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationNotificationCustomView
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.extensions.percentOfScreenWidth
import com.teltatec.v2.utils.firstNonBlank

import dagger.hilt.android.EntryPointAccessors

import org.braledex.android.auth.m1_2
import org.braledex.android.auth.r1_2

import timber.log.Timber

/*
 * PingID notification utils
 */
@Instrumented
object PingIdNotificationManager {

    /**
     * Fetched once, when the object is first used, so PingIdApplication.getInstance() must already
     * return the running application by then.
     */
    private val notificationManager =
        PingIdApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Both caches are captured when the object initializes and are only handed on to the custom
     * authentication notification view.
     */
    private val sessionData: DataFetcher = SharedCacheData.getApplicationComponent()
    private val appConfig: GlobalPrefsHelper = SharedCacheData.getPrefsComponent()

    // notifications ids
    const val BANNER_NOTIFICATION_ID = 1010
    /**
     * Within this object this id is only cancelled, together with the banner id, and never posted.
     */
    const val LAST_PUSH_NOTIFICATION_ID = 1011
    /**
     * Each PendingIntent kind gets its own request code, because Android treats PendingIntents
     * with the same request code and an equal intent (action, component, categories, not extras)
     * as one. On Android 12+ the approve broadcast and the wearable confirm broadcast share the
     * action "confirm" and the same receiver, so only codes 1 and 3 keep them apart.
     */
    private const val CONFIRM_PENDING_INTENT_REQUEST_CODE = 3
    private const val DENY_PENDING_INTENT_REQUEST_CODE = 2
    private const val APPROVE_PENDING_INTENT_REQUEST_CODE = 1
    /**
     * Shared by the banner content intent and createActionPendingIntent; the two stay distinct
     * PendingIntents only while their target components differ.
     */
    private const val PENDING_INTENT_REQUEST_CODE = 4
    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
     * newest push's data, and FLAG_IMMUTABLE stops the receiving side from filling in the intent;
     * Android 12+ requires one of the mutability flags.
     */
    private const val PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Builds the approve broadcast for ActionBroadcastReceiver, copying random, region and dc_url
     * from the push extras; a missing key is stored as a null extra.
     */
    fun createActionBroadcastIntent(
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        at: String?,
        extras: Map<out String?, String?>,
        braleDexPushId: String? = null,
        pingOnePushId: String? = null
    ): Intent = Intent(
        PingIdApplication.getInstance(),
        ActionBroadcastReceiver::class.java
    ).apply {
        // On Android 12+ (S), where addApproveButton marks the approve action with
        // setAuthenticationRequired, the broadcast carries "confirm"; older versions send
        // "show_unlock" instead.
        action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            "confirm"
        } else {
            "show_unlock"
        }
        putExtra("session_id", sessionId)
        putExtra("at", at)
        putExtra("data_center_prefix", dataCenterPrefix)
        putExtra("title", title)
        putExtra("random", extras["random"])
        putExtra("region", extras["region"])
        putExtra("dc_url", extras["dc_url"])
        putExtra(
            "forge_rock_push_notification_id_extra",
            braleDexPushId
        )
        putExtra(
            "ping_one_push_notification_id_extra",
            pingOnePushId
        )
    }

    /**
     * Wearable confirm broadcast; unlike the approve broadcast it carries no PingOne id, and it
     * uses request code 3.
     */
    fun createConfirmPendingIntent(
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        braleDexPushId: String? = null
    ): PendingIntent {
        val confirmIntent = Intent(
            PingIdApplication.getInstance(),
            ActionBroadcastReceiver::class.java
        ).apply {
            action = "confirm"
            putExtra("session_id", sessionId)
            putExtra("data_center_prefix", dataCenterPrefix)
            putExtra("title", title)
            putExtra(
                "forge_rock_push_notification_id_extra",
                braleDexPushId
            )
        }
        // A broadcast PendingIntent, so confirming on the watch reaches ActionBroadcastReceiver
        // without starting an activity.
        return PendingIntent.getBroadcast(
            PingIdApplication.getInstance(),
            CONFIRM_PENDING_INTENT_REQUEST_CODE,
            confirmIntent,
            PENDING_INTENT_FLAGS
        )
    }

    /**
     * Resolved through the Hilt entry point on every access rather than cached, so each
     * isLockRequired or getLockAction call repeats the entry-point lookup.
     */
    val viewModel: PinCodeConfigHandler
        get() {
            val app = PingIdApplication.getInstance()
            val pinCodeEntryPoint =
                EntryPointAccessors.fromApplication(app, PinCodeEntryPoint::class.java)
            return pinCodeEntryPoint.pinCodeConfigHandler
        }

    /**
     * Posts a plain text notification whose tap opens ActionActivity; it reuses the banner id, so
     * it replaces any banner currently shown, and the next banner replaces it.
     */
    fun sendSecondaryNotification(
        channelId: String,
        title: String?,
        body: String?
    ) {
        Timber.i("Send Secondary Notification to the Panel")
        createNotificationChannel(channelId, title, body)
        val builder =
            Notification.Builder(PingIdApplication.getInstance(), channelId)
        addBasicFeatures(builder, title, body)
        // BigTextStyle lets a long body expand beyond the single collapsed line that
        // addBasicFeatures sets.
        builder.setStyle(Notification.BigTextStyle().bigText(body))
        val onClickIntent = createActionPendingIntent()
        builder.setContentIntent(onClickIntent)
        Timber.d("All params are set - build notification using builder")
        notificationManager.notify(BANNER_NOTIFICATION_ID, builder.build())
    }

    /**
     * Decides whether an incoming push should appear as a notification; the checks run in a fixed
     * order and the first one that matches returns.
     */
    fun shouldShowNotification(
        extras: Map<out String?, String?>,
        additionalAuthMethod: String?
    ): Boolean {
        // A silp extra of "true", in any letter case, suppresses the push; null or any other value
        // falls through.
        if ((extras["silp"]).toBoolean()) return false

        // If any data center prefix from index 0 until countPrefixes() has the offline policy
        // "-25", the push is suppressed.
        for (index in 0 until DataCenterManager.countPrefixes()) {
            if (PingIdApplication.getInstance()
                    .getPreferenceManager()
                    .getOfflinePolicy(index) == "-25"
            ) {
                return false
            }
        }

        // In the background the push is always shown, before any lock-screen checks run.
        if (AppUtils.isAppInBackground()) {
            Timber.i("isNotificationNeedToShow new device and app is in BG")
            return true
        }

        // Only reached while the app was in the foreground, so this re-reads that state and
        // returns true only if it changed after the check above.
        if (additionalAuthMethod == null) {
            Timber.i("isNotificationNeedToShow [additionalAuthMethod=null]")
            return AppUtils.isAppInBackground()
        }

        // A secure, unlocked device follows the same foreground rule as above.
        if (AppUtils.isDeviceSecure() && !AppUtils.isKeyguardLocked()) {
            return AppUtils.isAppInBackground()
        }
        // A device that is not secure but still shows the keyguard always gets the notification.
        if (!AppUtils.isDeviceSecure() && AppUtils.isKeyguardLocked()) {
            return true
        }

        // The remaining cases need a secure keyguard and a locked device, and the result then
        // follows isKeyguardLocked.
        if (!AppUtils.isKeyguardSecure()) {
            return false
        }
        if (!AppUtils.isDeviceLocked()) {
            return false
        }
        return AppUtils.isKeyguardLocked()
    }

    /**
     * Adds the "No" action; addAuthFeatures passes the same deny PendingIntent to the wearable
     * actions as well.
     */
    fun addDenyButton(builder: Notification.Builder, pendingDenyIntent: PendingIntent) {
        Timber.d("Add deny button to Notification builder")
        builder.addAction(
            Notification.Action.Builder(
                null,
                PingIdApplication.getInstance().getString(R.string.no),
                pendingDenyIntent
            ).build()
        )
    }

    fun cancelAllNotifications() {
        Timber.i("All notifications were cancelled")
        // Failures from the system service are logged and swallowed, so callers never see an
        // exception from here.
        try {
            notificationManager.cancelAll()
        } catch (e: Exception) {
            Timber.e(e, "Error cancelling all notifications")
        }
    }

    /**
     * Cancelling an id that has no posted notification does nothing, so this can be called when
     * neither notification is showing.
     */
    fun cancelResentBanner() {
        Timber.i("Resent notification banner was cancelled")
        cancelNotifications(
            listOf(
                LAST_PUSH_NOTIFICATION_ID,
                BANNER_NOTIFICATION_ID
            )
        )
    }

    /**
     * Cancels each id in list order; an empty list does nothing.
     */
    fun cancelNotifications(notificationIds: List<Int>) {
        notificationIds.forEach { notificationId ->
            notificationManager.cancel(notificationId)
        }
    }

    @JvmOverloads
    fun createNotificationChannel(
        channelId: String,
        title: String? = null,
        description: String? = null
    ) {
        // A null or empty title falls back to the app name, so the channel never gets an empty
        // name.
        val safeTitle = if (title.isNullOrEmpty()) {
            PingIdApplication.getInstance().getString(R.string.app_name)
        } else {
            title
        }
        val channel = NotificationChannel(channelId, safeTitle, NotificationManager.IMPORTANCE_HIGH)
        channel.enableVibration(true)
        channel.description = description
        // The pattern alternates off and on: wait 300 ms, vibrate 300 ms, then wait 300 ms.
        channel.vibrationPattern = longArrayOf(300, 300, 300)
        // getDefaultUri can return null when no default sound exists; the channel then keeps its
        // own default sound.
        val notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationSoundUri?.let { soundUri ->
            channel.setSound(
                soundUri,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
        }
        // For an id that already exists, Android keeps the channel's importance, vibration and
        // sound and only updates details such as name and description, so each push's title and
        // body rename the existing channel.
        notificationManager.createNotificationChannel(channel)
        Timber.d("NotificationChannel was created and set")
    }

    /**
     * Activity intent that opens AuthenticationActivity to fetch the authentication form for this
     * session; random is passed in separately, while dc_url comes from the extras.
     */
    fun createAuthenticationIntent(
        sessionId: String?,
        extras: Map<out String?, String?>,
        random: String?,
        dataCenterPrefix: Char?,
        braleDexPushId: String? = null
    ): Intent = Intent(
        PingIdApplication.getInstance(), AuthenticationActivity::class.java
    ).apply {
        // NEW_TASK together with CLEAR_TASK clears the app's existing task before the activity
        // starts, so the form opens without the previous back stack.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // The reopen_home_activity extra is added only while SharedCacheData reports that a
        // biometric step is pending.
        if (SharedCacheData.isBiometricPending) {
            putExtra("reopen_home_activity", "1")
        }
        // The MAIN action with the LAUNCHER category gives this intent the same shape as a
        // launcher start.
        action = Intent.ACTION_MAIN
        addCategory(Intent.CATEGORY_LAUNCHER)
        putExtra("action_name", "get_auth_form")
        putExtra("session_id", sessionId)
        putExtra("random", random)
        putExtra("dc_url", extras["dc_url"])
        putExtra("data_center_prefix", dataCenterPrefix)
        putExtra(
            "forge_rock_push_notification_id_extra",
            braleDexPushId
        )
    }

    /**
     * Deny broadcast for ActionBroadcastReceiver; addAuthFeatures builds it once per notification
     * and shares it between the phone and wearable deny actions.
     */
    fun createDenyPendingIntent(
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        braleDexPushId: String? = null,
        pingOnePushId: String? = null
    ): PendingIntent {
        val denyIntent = Intent(
            PingIdApplication.getInstance(),
            ActionBroadcastReceiver::class.java
        ).apply {
            action = "deny"
            putExtra("session_id", sessionId)
            putExtra("data_center_prefix", dataCenterPrefix)
            putExtra("title", title)
            putExtra(
                "forge_rock_push_notification_id_extra",
                braleDexPushId
            )
            putExtra(
                "ping_one_push_notification_id_extra",
                pingOnePushId
            )
        }
        return PendingIntent.getBroadcast(
            PingIdApplication.getInstance(),
            DENY_PENDING_INTENT_REQUEST_CODE,
            denyIntent,
            PENDING_INTENT_FLAGS
        )
    }

    /**
     * CLEAR_TOP brings an existing HomeActivity forward by finishing the activities above it.
     */
    fun createHomeIntent(): Intent = Intent(
        PingIdApplication.getInstance(), HomeActivity::class.java
    ).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /**
     * Builds the native banner in this order: channel, text, optional map, a public lock-screen
     * copy, the content intent chosen from contentIntentType and, for auth categories, the action
     * buttons.
     */
    fun showNotificationBanner(
        channelId: String,
        extras: Map<out String?, String?>,
        mapBitmap: Bitmap?,
        iconBitmap: Bitmap?,
        braleDexPushId: String?,
        contentIntentType: ContentIntentType,
        mechanism: m1_2? = null,
        pingOnePushId: String? = null
    ) {
        Timber.i("Create Notification banner started")
        PingIdApplication.getInstance().run {
            val title = extras["title"]
            val body = extras["body"]
            val sessionId = extras["session_id"]
            val random = extras["random"]
            SharedCacheData.setRedirectUrl(title)
            createNotificationChannel(channelId, title, body)
            Notification.Builder(PingIdApplication.getInstance(), channelId).apply {
                addBasicFeatures(this, title, body)
                addMapImage(this, mapBitmap, iconBitmap)
                // The public version is cloned before the content intent and actions are added, so
                // it is a copy without them.
                val publicNotificationBuilder = build().clone()
                setPublicVersion(publicNotificationBuilder)
                // Resolved even for content types that ignore it, because the approve, deny and
                // confirm intents all carry it; resolving it can also store the current data
                // center.
                val dataCenterPrefix = extractDataCenterPrefix(extras["region"])
                // The first four types reuse intents cached in SharedCacheData or open
                // HomeActivity; every other type gets a fresh AuthenticationActivity intent for
                // this session.
                val onClickIntent = when (contentIntentType) {
                    ContentIntentType.CONTENT_INTENT_TYPE_PING_ONE_PUSH -> {
                        SharedCacheData.getPingOneIntent()
                    }

                    ContentIntentType.CONTENT_INTENT_TYPE_FR_PUSH -> {
                        SharedCacheData.getOtpIntent()
                    }

                    ContentIntentType.CONTENT_INTENT_TYPE_SAVED -> {
                        SharedCacheData.getLoginIntent()
                    }

                    ContentIntentType.CONTENT_INTENT_TYPE_OTP -> {
                        createHomeIntent()
                    }

                    else -> {
                        createAuthenticationIntent(
                            sessionId,
                            extras,
                            random,
                            dataCenterPrefix,
                            null
                        )
                    }
                }
                // If the chosen cached intent is null, nothing is posted at all and
                // setPinSetupDone is not called.
                onClickIntent?.let { authIntent ->
                    var contentIntent = authIntent
                    // When a lock is required, the real target is parked with setResumeIntent and
                    // a tap opens the lock screen from createLockIntent, marked as a content tap.
                    if (viewModel.isLockRequired()) {
                        SharedCacheData.setResumeIntent(authIntent)
                        contentIntent = createLockIntent().apply {
                            putExtra("is_content_intent", true)
                        }
                    }
                    val pendingIntent = PendingIntent.getActivity(
                        this@run,
                        PENDING_INTENT_REQUEST_CODE,
                        contentIntent,
                        PENDING_INTENT_FLAGS
                    )
                    setContentIntent(pendingIntent)
                    // A missing category becomes an empty string, which is not in the set; for
                    // example "Auth_Open" lowercases to "auth_open" and gets approve, deny and
                    // wearable actions.
                    if (extras["category"]?.lowercase().orEmpty() in AuthTypes.authTypes) {
                        addAuthFeatures(
                            this,
                            sessionId,
                            title,
                            dataCenterPrefix,
                            braleDexPushId,
                            extras,
                            mechanism,
                            pingOnePushId
                        )
                    }
                    Timber.i("All params are set - build notification using builder and notify")
                    // Posting under BANNER_NOTIFICATION_ID replaces any banner that is already
                    // shown.
                    notificationManager.notify(BANNER_NOTIFICATION_ID, build())
                    SharedCacheData.setPinSetupDone(true)
                }
            }
        }

    }

    /**
     * A banner without a map (version update, OTP). type, notificationId and notificationTabType
     * are not used here.
     */
    fun showBanner(
        channelId: String,
        extras: Map<out String?, String?>,
        type: String?,
        notificationId: Int?,
        sessionId: String?,
        contentIntentType: ContentIntentType,
        notificationTabType: String?,
    ) = showNotificationBanner(channelId, extras, null, null, sessionId, contentIntentType)

    /**
     * Renders a map snapshot for the push; the notification is built only inside
     * MapSnapshotCallback once it delivers the map and icon bitmaps.
     */
    fun showBannerWithMap(
        channelId: String,
        extras: Map<out String?, String?>,
        sessionId: String?,
        contentIntentType: ContentIntentType,
        mechanism: m1_2? = null,
        pingOnePushId: String? = null
    ) {
        // Renderer setup is posted to the main looper, so when this is called on the main thread
        // it runs only after this method, including the preview request below, has returned.
        initMapRenderer()
        Timber.i(
            "createPushNotificationBannerWithMap was called. contentIntentType=%s",
            contentIntentType
        )
        val pingIdApplication = PingIdApplication.getInstance()
        // The callback captures every argument, so the banner uses the extras and ids as they were
        // when the preview was requested.
        val notificationMapPreviewHelper =
            LocationMapPreview(MapSnapshotCallback { mapBitmap, iconBitmap ->
                createCustomBanner(
                    extras, channelId, pingIdApplication, sessionId, contentIntentType,
                    mechanism, pingOnePushId, mapBitmap, iconBitmap
                )
            })
        val width = pingIdApplication.percentOfScreenWidth(
            80.0
        ) // 80% from the screen size
        val height =
            pingIdApplication.resources.getDimension(R.dimen.notification_map_height).toInt() // Height will stay the same
        notificationMapPreviewHelper.showMapPreview(extras as Map<String, String>, true, Size(width, height))
    }

    /**
     * Shows the custom authentication view with the snapshot and a logo; any exception falls back
     * to the native showNotificationBanner with the same bitmaps.
     */
    private fun createCustomBanner(
        extras: Map<out String?, String?>,
        channelId: String,
        pingIdApplication: PingIdApplication,
        sessionId: String?,
        contentIntentType: ContentIntentType,
        mechanism: m1_2?,
        pingOnePushId: String?,
        mapBitmap: Bitmap?,
        iconBitmap: Bitmap?
    ) {
        try {
            Timber.i("Create custom notification banner started")
            val title = extras["title"]
            val body = extras["body"]
            // The fallback path calls createNotificationChannel again for the same id before
            // posting.
            createNotificationChannel(channelId, title, body)
            val authenticationNotificationCustomView = AuthenticationNotificationCustomView(
                pingIdApplication, sessionData, appConfig,
                pingIdApplication.preferenceManager, viewModel
            )
            // The logo argument is the result of firstNonBlank over sp_logo, org_logo and
            // org_icon, in that order.
            authenticationNotificationCustomView.showCustomAuthenticationNotification(
                extras, channelId, iconBitmap, mapBitmap,
                firstNonBlank(
                    extras["sp_logo"],
                    extras["org_logo"],
                    extras["org_icon"]
                ),
                sessionId,
                contentIntentType,
                mechanism,
                pingOnePushId
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Error creating custom notification banner - fallback to native")
            showNotificationBanner(
                channelId,
                extras,
                mapBitmap,
                iconBitmap,
                sessionId,
                contentIntentType,
                mechanism,
                null
            )
        }
    }

    /**
     * Chooses the approve target in one of two modes, depending on whether the extras carry a
     * number matching value (nm), then wraps it in a PendingIntent or in the lock screen.
     */
    private fun addApproveButton(
        builder: Notification.Builder,
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        braleDexPushId: String?,
        extras: Map<out String?, String?>,
        mechanism: m1_2? = null,
        pingOnePushId: String? = null
    ) {
        val pingIdApplication = PingIdApplication.getInstance()
        var broadcastIntent: Intent
        val numberMatching = extras["nm"]
        Timber.i("addApproveButton - numberMatching = $numberMatching")
        if (numberMatching != null) {
            val otpIntent = SharedCacheData.getOtpIntent()
            val pingOneIntent = SharedCacheData.getPingOneIntent()
            // Priority: the cached OTP intent when a mechanism is present, then the cached PingOne
            // intent when a PingOne id is present, otherwise a new AuthenticationActivity intent;
            // each one is marked is_approve_intent.
            if (mechanism != null && otpIntent != null) {
                broadcastIntent = otpIntent.apply { putExtra("is_approve_intent", true) }
            } else if (pingOnePushId != null && pingOneIntent != null) {
                broadcastIntent = pingOneIntent.apply {
                    putExtra("is_approve_intent", true)
                }
            } else {
                broadcastIntent = createAuthenticationIntent(
                    sessionId,
                    extras,
                    extras["random"],
                    dataCenterPrefix,
                    null,
                ).apply { putExtra("is_approve_intent", true) }
            }
        } else {
            // Only a biometric mechanism with a cached OTP intent skips the broadcast; in every
            // other case approve goes through ActionBroadcastReceiver.
            val isBiometric = mechanism?.C() == r1_2.BIOMETRIC
            val otpIntent = SharedCacheData.getOtpIntent()
            broadcastIntent = if (isBiometric && otpIntent != null) {
                otpIntent
            } else {
                createActionBroadcastIntent(
                    sessionId,
                    title,
                    dataCenterPrefix,
                    braleDexPushId,
                    extras,
                    mechanism?.id,
                    pingOnePushId
                )
            }
        }
        // When a lock is required, the chosen intent is stored as the launch intent and the button
        // opens the lock screen; number matching also marks that launch as a content intent.
        val pendingApproveIntent: PendingIntent?
        if (viewModel.isLockRequired()) {
            SharedCacheData.setLaunchIntent(broadcastIntent)
            Timber.i("approve intent saved and replaced with createPinLockIntent")
            val pinLockIntent = createLockIntent().apply {
                putExtra("is_approve_intent", true)
                if (numberMatching != null) {
                    putExtra("is_content_intent", true)
                }
            }
            // The lock screen is always an activity, so getActivity is used whatever the stored
            // intent targets.
            pendingApproveIntent = PendingIntent.getActivity(
                pingIdApplication,
                APPROVE_PENDING_INTENT_REQUEST_CODE,
                pinLockIntent,
                PENDING_INTENT_FLAGS
            )
        } else {
            // This mirrors how broadcastIntent was built above: a broadcast when it targets
            // ActionBroadcastReceiver, an activity otherwise.
            pendingApproveIntent = if (numberMatching == null &&
                broadcastIntent.component?.className == ActionBroadcastReceiver::class.java.name
            ) {
                PendingIntent.getBroadcast(
                    pingIdApplication,
                    APPROVE_PENDING_INTENT_REQUEST_CODE,
                    broadcastIntent,
                    PENDING_INTENT_FLAGS
                )
            } else {
                PendingIntent.getActivity(
                    pingIdApplication,
                    APPROVE_PENDING_INTENT_REQUEST_CODE,
                    broadcastIntent,
                    PENDING_INTENT_FLAGS
                )
            }
        }
        // Approve uses the "yes" string and no icon, matching the "No" button that addDenyButton
        // adds.
        val approveBuilder = Notification.Action.Builder(
            null,
            pingIdApplication.getString(R.string.yes),
            pendingApproveIntent
        )
        // On Android 12+ the system asks the user to unlock the device before the approve action's
        // intent is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            approveBuilder.setAuthenticationRequired(true)
        }
        builder.addAction(approveBuilder.build())
    }

    /**
     * Adds approve first and deny second, so the buttons appear in that order, then the wearable
     * actions, which reuse the same deny PendingIntent.
     */
    private fun addAuthFeatures(
        builder: Notification.Builder,
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        braleDexPushId: String?,
        extras: Map<out String?, String?>,
        mechanism: m1_2? = null,
        pingOnePushId: String? = null
    ) {
        addApproveButton(
            builder,
            sessionId,
            title,
            dataCenterPrefix,
            braleDexPushId,
            extras,
            mechanism,
            pingOnePushId
        )
        val pendingDenyIntent: PendingIntent = createDenyPendingIntent(
            sessionId,
            title,
            dataCenterPrefix,
            mechanism?.id,
            pingOnePushId
        )
        addDenyButton(builder, pendingDenyIntent)
        addWearableActions(
            builder,
            sessionId,
            title,
            dataCenterPrefix,
            pendingDenyIntent
        )
        Timber.d("Add auth features (buttons and wearable) to Notification builder")
    }

    /**
     * Auto-cancel removes the notification once its content intent is tapped.
     */
    private fun addBasicFeatures(builder: Notification.Builder, title: String?, body: String?) {
        Timber.d("Add basic features to Notification builder")
        builder.setSmallIcon(R.drawable.ic_app_fg)
        builder.setColor(
            ContextCompat.getColor(
                PingIdApplication.getInstance(),
                R.color.notification_background_color
            )
        )
        builder.setContentTitle(title)
        builder.setContentText(body)
        builder.setAutoCancel(true)
    }

    /**
     * Without a map bitmap nothing changes, so the icon bitmap is used only alongside a map.
     */
    private fun addMapImage(
        builder: Notification.Builder,
        mapBitmap: Bitmap?,
        iconBitmap: Bitmap?
    ) {
        Timber.d("Add map to Notification builder, if exists")
        mapBitmap?.let { bitmap ->
            builder.setLargeIcon(iconBitmap)
            val bigPictureStyle = Notification.BigPictureStyle()
            bigPictureStyle.bigPicture(bitmap)
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so it
            // shows only in the collapsed view.
            bigPictureStyle.bigLargeIcon(null as Bitmap?)
            builder.setStyle(bigPictureStyle)
        }
    }

    /**
     * Replaces the phone actions on wearables with either a single placeholder action or a confirm
     * and deny pair, depending on the lock state.
     */
    private fun addWearableActions(
        builder: Notification.Builder,
        sessionId: String?,
        title: String?,
        dataCenterPrefix: Char?,
        pendingDenyIntent: PendingIntent?
    ) {
        val app: PingIdApplication = PingIdApplication.getInstance()
        val pendingConfirmIntent: PendingIntent = createConfirmPendingIntent(
            sessionId,
            title,
            dataCenterPrefix
        )
        // Extend the notification with actions to be used on the wear device.
        if (viewModel.isLockRequired()) {
            // clearActions drops all wearable actions, then one action with an empty title and no
            // intent is added, so the watch offers no confirm or deny while a lock is required.
            builder.extend(
                Notification.WearableExtender()
                    .clearActions()
                    .addAction(
                        Notification.Action.Builder(
                            null, "",
                            null
                        ).build()
                    )
            )
        } else {
            builder.extend(
                Notification.WearableExtender()
                    .clearActions()
                    .addAction(
                        Notification.Action.Builder(
                            null, app.getString(R.string.notification_confirm),
                            pendingConfirmIntent
                        ).build()
                    )
                    .addAction(
                        Notification.Action.Builder(
                            null, app.getString(R.string.notification_deny),
                            pendingDenyIntent
                        ).build()
                    )
            )
        }
    }

    /**
     * Picks the lock screen: PinCodeActivity for CREATE, CHANGE, BLOCK and LOCK, and HomeActivity
     * for any other action the handler returns.
     */
    private fun createLockIntent(): Intent {
        val lockAction = viewModel.getLockAction()
        val pinLockIntent: Intent
            when (lockAction) {
                PinCodeAction.CREATE,
                PinCodeAction.CHANGE,
                PinCodeAction.BLOCK,
                PinCodeAction.LOCK -> {
                    pinLockIntent =
                        Intent(
                            PingIdApplication.getInstance(),
                            PinCodeActivity::class.java
                        )
                }

                else -> {
                    pinLockIntent = Intent(
                        PingIdApplication.getInstance(),
                        HomeActivity::class.java
                    )
                }
            }
            return pinLockIntent.apply {
                // from_push_banner marks the launch as coming from the banner; the flags start the
                // activity in a new task and reuse an instance already at the top.
                putExtra("from_push_banner", true)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
    }

    /**
     * Tap target of the secondary notification; it shares request code 4 with the banner content
     * intent but targets ActionActivity.
     */
    private fun createActionPendingIntent(): PendingIntent {
        val broadcastIntent: Intent =
            Intent(
                PingIdApplication.getInstance(),
                ActionActivity::class.java
            )

        return PendingIntent.getActivity(
            PingIdApplication.getInstance(),
            PENDING_INTENT_REQUEST_CODE,
            broadcastIntent,
            PENDING_INTENT_FLAGS
        )
    }

    private fun initMapRenderer() {
        Timber.i("initMapRenderer LATEST version")
        Handler(Looper.getMainLooper()).post {
            applyLatestMapRenderer()
        }
    }

    /**
     * Runs on the main thread through initMapRenderer; no callback is passed, so nothing learns
     * when the LATEST renderer is ready.
     */
    private fun applyLatestMapRenderer() {
        MapsInitializer.initialize(
            PingIdApplication.getInstance(),
            MapsInitializer.Renderer.LATEST,
            null
        )
    }

    /**
     * Maps the region extra to a data center prefix by an exact, case-sensitive match on the
     * DataCenter entry name; with no match or a null region it returns char 0.
     */
    private fun extractDataCenterPrefix(region: String?): Char {
        var dataCenterPrefix: Char = 0.toChar()
        region?.let { notNullRegion->
            datacenter.DataCenter.entries.forEach { dataCenter ->
                if (dataCenter.name == notNullRegion) {
                    dataCenterPrefix = dataCenter.prefix
                    // A match becomes the stored current data center only while the keyguard is
                    // locked.
                    if (AppUtils.isKeyguardLocked()) {
                        PingIdApplication.getInstance().preferenceManager.setCurrentDataCenter(
                            dataCenter
                        )
                    }
                }
            }
        }
        // Region "fr" always yields '7', overriding any match found above.
        if (region == "fr") {
            dataCenterPrefix = '7'
        }
        Timber.d("extractAndSaveDataCenterPrefix=%s", dataCenterPrefix)
        return dataCenterPrefix
    }
}
