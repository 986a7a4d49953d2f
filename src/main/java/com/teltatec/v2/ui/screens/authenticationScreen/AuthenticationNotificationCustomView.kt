/*
 * Turns one push's string extras into a notification with collapsed and expanded custom layouts,
 * tap and button intents, and an organization icon that arrives later.
 * showCustomAuthenticationNotification is the entry point. It copies its arguments into fields and
 * fills the collapsed layout. setExpandedViews then fills the expanded layout and starts the icon
 * load, and createCustomNotification builds and posts the notification. The intent builders read
 * those fields instead of taking parameters, so they only work after the entry point has set them.
 * When pinCodeConfigHandler requires a lock, each real intent is parked in SharedCacheData and a
 * PIN or home screen intent is launched in its place.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.alveria.ContentIntentType
import com.alveria.PingIdNotificationManager
import com.alveria.access.PreferenceManager
import com.alveria.gcm.Address
import com.alveria.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.authActions.ActionBroadcastReceiver
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.ImageUtils
import com.teltatec.v2.utils.extensions.firstGrapheme
import datacenter.DataCenter
import java.util.Locale
import org.braledex.android.auth.PushNotification
import org.braledex.android.auth.PushType
import timber.log.Timber

/**
 * Builds and posts the custom authentication notification under id LAST_PUSH_NOTIFICATION_ID.
 * Every show call overwrites the per-notification fields, so one instance reflects only the latest
 * notification.
 */
class AuthenticationNotificationCustomView @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val preferenceManager: PreferenceManager,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) {
    /**
     * Resolved on first use from the application context, so it is ready whenever a show call or a
     * Glide callback posts.
     */
    private val notificationManager: NotificationManager by lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * These lateinit fields are assigned only in showCustomAuthenticationNotification; reading any
     * of them before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var channelId: String
    private lateinit var notificationLayout: RemoteViews
    private lateinit var notificationLayoutExpanded: RemoteViews

    /**
     * Per-push values copied from the extras; the intent builders read them when they run, so each
     * PendingIntent carries the values of the push being shown.
     */
    private var title: String? = null
    private var body: String? = null
    private var sessionId: String? = null
    private var dataCenterPrefix: Char? = null
    private lateinit var extras: Map<String, String>
    private lateinit var contentIntentType: ContentIntentType
    private var authToken: String? = null
    private var braleDexNotification: PushNotification? = null
    private var pingOnePushNotificationId: String? = null
    /**
     * The last built notification, re-posted by the Glide callbacks. It is set to null at the
     * start of each show call, so a callback arriving before the new build re-posts nothing.
     */
    private var currentNotification: Notification? = null
    
    /**
     * Used only to defer clearing the Glide target out of the load callbacks.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // Target for loading the organization image
    private val orgImageTarget = object : CustomTarget<Bitmap>() {
        // Runs when the target is cleared, including through clearGlideTarget; the layout keeps
        // whatever icon was last set.
        override fun onLoadCleared(placeholder: Drawable?) {
            Timber.i("Org image load cleared")
            // Nothing to do here
        }

        // One target object serves every push, which is why loadOrgImage clears it before each new
        // request. On success the image is cropped to a square and rounded with 17, the same value
        // used for the maps and placeholders, then placed only in the expanded layout.
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            Timber.i("Org image loaded successfully")
            
            // Process the bitmap to make it a rounded square
            val cropped = ImageUtils.cropToSquare(resource)
            val squared = ImageUtils.roundCorners(cropped, 17)
            
            notificationLayoutExpanded.setImageViewBitmap(
                R.id.notification_company_icon,
                squared
            )
            
            // Update the notification again
            currentNotification?.let { notificationManager.notify(PingIdNotificationManager.LAST_PUSH_NOTIFICATION_ID, it) }
            // Clear the target later on the main thread
            mainHandler.post {
                // Posted instead of run inline, so the target is released after this callback
                // returns; `this` here is the target object, not the outer class.
                clearGlideTarget(this)
            }
        }

        // loadOrgImage passes its placeholder as the error drawable, so errorDrawable is normally
        // that placeholder. The bundled icon_company fallback applies only when it is null.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            Timber.i("Failed to load org image, using placeholder")
            // Use the error drawable, or the rounded default company icon if there is none
            val bitmap = errorDrawable?.toBitmap()
                ?: ImageUtils.roundCorners(
                    BitmapFactory.decodeResource(appContext.resources, R.drawable.icon_company),
                    17
                )
            notificationLayoutExpanded.setImageViewBitmap(
                R.id.notification_company_icon,
                bitmap
            )
            
            // Update the notification again
            currentNotification?.let { notificationManager.notify(PingIdNotificationManager.LAST_PUSH_NOTIFICATION_ID, it) }
            mainHandler.post { clearGlideTarget(this) }
        }
    }

    /**
     * Exceptions from Glide.with or clear are logged and swallowed, so a failed clear never stops
     * the notification from being built.
     */
    private fun clearGlideTarget(target: CustomTarget<*>) {
        try {
            Glide.with(appContext).clear(target)
        } catch (e: Exception) {
            Timber.e(e, "Failed to clear Glide target")
        }
    }

    // Load organization image from URL using Glide
    private fun loadOrgImage(imageUrl: String?, orgName: String?, envId: String?) {
        // Create placeholder first
        var placeholderBitmap = orgName?.let { name ->
            try {
                // The alias comes from the environment_id extra when isPingOnePaired() is true;
                // otherwise it comes from the user service whose org name matches. A blank env id
                // gives null.
                val envIdResolved = if (globalPrefsHelper.isPingOnePaired()) {
                    // PingOne: use the environment_id passed from the push extras
                    envId?.takeIf { it.isNotEmpty() }
                } else {
                    // Otherwise: use the org alias of the user service found by org name
                    AppUtils.findUserServiceByOrgName(name)?.orgAlias
                }

                // The alias is passed to dataFetcher.getOrCreateIconPlaceholder2 for a color
                // index. A null alias or any exception leaves placeholderBitmap null.
                envIdResolved?.let { alias ->
                    val colorIndex = dataFetcher.getOrCreateIconPlaceholder2(alias)
                    createPlaceholderIconBitmap(appContext, colorIndex, name)
                }
            } catch (e: Exception) {
                Timber.e(e, "createPlaceholderIconBitmap failure")
                null
            }
        }
        // Also covers a null orgName. Every path that produced no bitmap falls back to the rounded
        // bundled company icon, so placeholderBitmap is non-null from here on.
        if (placeholderBitmap == null) {
            val otherPlaceholder = BitmapFactory.decodeResource(appContext.resources, R.drawable.icon_company)
            placeholderBitmap = ImageUtils.roundCorners(otherPlaceholder, 17)
        }

        // Cancels any request still running for an earlier push, so its late result cannot
        // overwrite this push's icon.
        clearGlideTarget(orgImageTarget)
        
        if (imageUrl != null) {
            Timber.i("Start loading org image from url: $imageUrl")
            // CustomTarget does not draw placeholders itself, so this drawable reaches the layout
            // only as the error drawable in onLoadFailed.
            val placeholderDrawable = BitmapDrawable(appContext.resources, placeholderBitmap)

            // If the load takes more than 5000 ms, it ends in onLoadFailed and the placeholder is
            // shown instead.
            Glide.with(appContext)
                .asBitmap()
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .timeout(5000) // 5 seconds timeout
                )
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(orgImageTarget)
        } else {
            // No image URL, just use the placeholder
            notificationLayoutExpanded.setImageViewBitmap(
                R.id.notification_company_icon,
                placeholderBitmap
            )
        }
    }

    /**
     * Reads channelId, title, body and both RemoteViews from fields, so it must run last in
     * showCustomAuthenticationNotification. setAutoCancel dismisses the notification on tap.
     */
    private fun createCustomNotification(braleDexNotification: PushNotification?, pingOnePushNotificationId: String?) {
        Timber.i("create customNotification")
        val customNotification: NotificationCompat.Builder = NotificationCompat.Builder(appContext, channelId)
            .setSmallIcon(R.drawable.ic_app_fg)
            .setColor(ContextCompat.getColor(appContext, R.color.notification_background_color))
            .setContentTitle(this.title)
            .setContentText(this.body)
            .setAutoCancel(true)  // Auto-dismiss when tapped
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(this.notificationLayout)
            .setCustomBigContentView(this.notificationLayoutExpanded)
            .setContentIntent(createContentIntent())

        // The category is lowercased with Locale.ROOT so the lookup does not depend on the device
        // language; for example, "Auth" becomes "auth". A missing category looks up null.
        val category = this.extras.get("category")
        if (com.alveria.AuthTypes.authTypes.contains(category?.lowercase(Locale.ROOT))) {
            addAuthActions(customNotification, braleDexNotification, pingOnePushNotificationId)
        }

        // Public version for the lock screen is a copy of the full notification
        customNotification.setPublicVersion(customNotification.build().clone())

        // The public version was cloned after the actions were added, so the lock-screen copy
        // carries the same buttons.
        Timber.i("notificationManager.notify")
        // Stored before notify so the Glide callbacks can re-post it; the non-null assertion holds
        // because the value was assigned on the previous line.
        currentNotification = customNotification.build()
        notificationManager.notify(PingIdNotificationManager.LAST_PUSH_NOTIFICATION_ID, currentNotification!!)
        // Set after every post, for every notification type.
        SharedCacheData.setPinSetupDone(true)
    }

    /**
     * Uses the title and body fields, so they must be set first. A null deviceMap leaves the map
     * view as the layout defines it.
     */
    private fun setCollapsedViews(notificationLayout: RemoteViews, deviceMap: Bitmap?) {
        Timber.i("setViewsOfCollapsedNotification")
        notificationLayout.setTextViewText(R.id.notification_title, this.title)
        notificationLayout.setTextViewText(R.id.notification_body, this.body)
        deviceMap?.let {
            val rounded = ImageUtils.roundCorners(deviceMap, 17)
            notificationLayout.setImageViewBitmap(R.id.notification_map, rounded)
        }
    }

    /**
     * isTypeFidoAuth is true only when a braleDex push is present and its C() equals
     * PushType.BIOMETRIC.
     */
    private fun addApproveAction(builder: NotificationCompat.Builder, braleDexNotification: PushNotification?, pingOnePushNotificationId: String?) {
        val nm = extras.get("nm")
        val isTypeFidoAuth: Boolean = braleDexNotification?.C() == PushType.BIOMETRIC

        val intent: Intent
        val otpIntent = SharedCacheData.getOtpIntent()
        val pingOnePushIntent = SharedCacheData.getPingOnePushIntent()

        // Choice in order. With an "nm" extra: the cached OTP intent if there is a braleDex push,
        // else the cached push intent if a pingOne id exists, else an AuthenticationActivity
        // intent marked as approve. Without "nm": the cached OTP intent for a biometric push,
        // otherwise a broadcast to ActionBroadcastReceiver. For example, a biometric push with no
        // cached OTP intent falls through to createApproveIntent.
        if (nm != null) {
            if (braleDexNotification != null && otpIntent != null) {
                intent = otpIntent
            } else if (pingOnePushNotificationId != null && pingOnePushIntent != null) {
                intent = pingOnePushIntent
            } else {
                intent = createAuthenticationIntent().apply { putExtra("is_approve_intent", true) }
            }
        } else if (isTypeFidoAuth && otpIntent != null) {
            intent = otpIntent
        } else {
            intent = createApproveIntent(pingOnePushNotificationId)
        }

        // Added to whichever intent was chosen, including one taken from SharedCacheData.
        braleDexNotification?.let { intent.putExtra("forge_rock_push_notification_id_extra", it.getId()) }
        
        // Under a PIN lock the chosen intent is stored with setLaunchIntent, and the button opens
        // the lock-screen intent instead. That intent is marked as approve, and also as content
        // when "nm" is present.
        val pendingIntent = if (pinCodeConfigHandler.isLockRequired()) {
            SharedCacheData.setLaunchIntent(intent)
            Timber.i("approve intent saved and replaced with createPinLockIntent")
            val newIntent = createPinLockIntent().apply { 
                putExtra("is_approve_intent", true)
                nm?.let { putExtra("is_content_intent", true) }
            }
            // Request code 1 is shared by every approve variant. With FLAG_UPDATE_CURRENT, an
            // existing PendingIntent with an equal intent and code gets this push's extras.
            PendingIntent.getActivity(appContext, 1, newIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
             // Intents chosen under "nm" or the cached OTP intent of a biometric push are fired as
             // activity starts; the remaining case is fired as a broadcast.
             if (nm != null || (isTypeFidoAuth && otpIntent != null)) {
                 PendingIntent.getActivity(appContext, 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
             } else {
                 PendingIntent.getBroadcast(appContext, 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
             }
        }

        val approveActionBuilder = NotificationCompat.Action.Builder(
            null, 
            appContext.getString(R.string.yes),
            pendingIntent
        )
        
        // On Android 12 and later the system asks for the device to be unlocked before the action
        // fires. This pairs with createApproveIntent, which uses "confirm" on those releases and
        // "show_unlock" below them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            approveActionBuilder.setAuthenticationRequired(true)
        }
        
        builder.addAction(approveActionBuilder.build())
    }

    private fun addAuthActions(
        customNotification: NotificationCompat.Builder,
        braleDexNotification: PushNotification?,
        pingOnePushNotificationId: String?
    ) {
        // Approve is added before deny, so it appears first. The deny PendingIntent is built once
        // and shared by the phone and wearable actions.
        addApproveAction(customNotification, braleDexNotification, pingOnePushNotificationId)
        val denyPendingIntent = createDenyIntent(braleDexNotification?.getId(), pingOnePushNotificationId)
        addDenyAction(customNotification, denyPendingIntent)
        addWearableActions(customNotification, denyPendingIntent)

        Timber.d("Add auth features (buttons and wearable) to Notification builder")
    }

    /**
     * Unlike approve, deny is not routed through the PIN lock check; it always fires the broadcast
     * from createDenyIntent.
     */
    private fun addDenyAction(
        customNotification: NotificationCompat.Builder,
        denyPendingIntent: PendingIntent?
    ) {
        Timber.d("Add deny button to Notification builder")
        customNotification.addAction(NotificationCompat.Action.Builder(
            null,
            appContext.getString(R.string.auth_deny_short),
            denyPendingIntent
        ).build())
    }

    private fun addWearableActions(
        customNotification: NotificationCompat.Builder,
        denyPendingIntent: PendingIntent?
    ) {
        val wearableConfirmIntent = createWearableConfirmIntent()
        // Request code 3 keeps this broadcast separate from the deny broadcast (code 2), which
        // targets the same receiver.
        val wearablePendingIntent = PendingIntent.getBroadcast(
            appContext,
            3,
            wearableConfirmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Under a PIN lock the wearable list holds one action with an empty label and no intent,
        // so the watch offers no confirm or deny. Otherwise it gets both.
        if (pinCodeConfigHandler.isLockRequired()) {
            customNotification.extend(
                NotificationCompat.WearableExtender().clearActions()
                    .addAction(
                        NotificationCompat.Action.Builder(null, "", null).build()
                    )
            )
        } else {
            customNotification.extend(
                NotificationCompat.WearableExtender().clearActions()
                    .addAction(
                        NotificationCompat.Action.Builder(
                            null, appContext.getString(R.string.notification_confirm),
                            wearablePendingIntent
                        ).build()
                    )
                    .addAction(
                        NotificationCompat.Action.Builder(
                            null, appContext.getString(R.string.notification_deny), denyPendingIntent
                        ).build()
                    )
            )
        }
    }

    /**
     * Started from a PendingIntent, so NEW_TASK is required; with CLEAR_TASK the activity opens in
     * a fresh task. The session fields and the random and dc_url extras travel on the intent.
     */
    private fun createAuthenticationIntent(): Intent {
        val intent = Intent(appContext, AuthenticationActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            // The flag is read when the intent is built, not when the user taps.
            if (SharedCacheData.isBiometricPending) {
                this.putExtra("reopen_home_activity", "1")
            }

            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            this.putExtra("action_name", "get_auth_form")
            this.putExtra("session_id", sessionId)
            this.putExtra("random", this@AuthenticationNotificationCustomView.extras["random"])
            this.putExtra("dc_url", this@AuthenticationNotificationCustomView.extras["dc_url"])
            this.putExtra("data_center_prefix", dataCenterPrefix)
        }
        return intent
    }

    /**
     * Used only for OTP taps; the session extras go through SharedCacheData.setSessionExtras
     * instead of riding on this intent.
     */
    private fun createHomeIntent(): Intent {
        return Intent(appContext, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * The only broadcast here that carries the auth token, under "at"; the deny and wearable
     * confirm intents omit it.
     */
    private fun createApproveIntent(pingOnePushNotificationId: String?): Intent {
        val intent = Intent(appContext, ActionBroadcastReceiver::class.java).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                action = "confirm"
            } else {
                action = "show_unlock"
            }
            putExtra("session_id", sessionId)
            putExtra("at", authToken)
            putExtra("data_center_prefix", dataCenterPrefix)
            putExtra("title", title)

            putExtra("ping_one_push_notification_id_extra", pingOnePushNotificationId)
        }

        return intent
    }

    /**
     * Carries both push ids, either of which may be null, so the receiver gets whichever one
     * applies.
     */
    private fun createDenyIntent(braleDexPushNotificationId: String?, pingOnePushNotificationId: String?): PendingIntent {
        val intent = Intent(appContext, ActionBroadcastReceiver::class.java).apply {
            action = "deny"
            putExtra("session_id", sessionId)
            putExtra("data_center_prefix", dataCenterPrefix)
            putExtra("title", title)

            putExtra("forge_rock_push_notification_id_extra", braleDexPushNotificationId)
            putExtra("ping_one_push_notification_id_extra", pingOnePushNotificationId)
        }

        return PendingIntent.getBroadcast(appContext, 2, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Same fields as the approve broadcast, minus the token and push ids, and the action is always
     * "confirm".
     */
    private fun createWearableConfirmIntent(): Intent {
        return Intent(appContext, ActionBroadcastReceiver::class.java).apply {
            action = "confirm"
            putExtra("session_id", sessionId)
            putExtra("data_center_prefix", dataCenterPrefix)
            putExtra("title", title)
        }
    }

    /**
     * OTP stores the extras and opens home. FR_PUSH, PING_ONE_PUSH and SAVED reuse intents cached
     * in SharedCacheData, and any other type opens AuthenticationActivity. A missing cached intent
     * returns null, leaving the notification with no tap action.
     */
    private fun createContentIntent(): PendingIntent? {
        var resultIntent = when(contentIntentType) {
            ContentIntentType.CONTENT_INTENT_TYPE_OTP -> {
                SharedCacheData.setSessionExtras(extras)
                createHomeIntent()
            }
            ContentIntentType.CONTENT_INTENT_TYPE_FR_PUSH -> {
                SharedCacheData.getOtpIntent()
            }
            ContentIntentType.CONTENT_INTENT_TYPE_PING_ONE_PUSH -> {
                SharedCacheData.getPingOnePushIntent()
            }
            ContentIntentType.CONTENT_INTENT_TYPE_SAVED -> {
                SharedCacheData.getLoginIntent()
            }
            else -> {
                createAuthenticationIntent()
            }
        } ?: return null

        // Under a lock the real target is stored with setResumeIntent, not the setLaunchIntent
        // used by approve. The tap then opens the lock intent flagged as content.
        if (pinCodeConfigHandler.isLockRequired()) {
            SharedCacheData.setResumeIntent(resultIntent)
            resultIntent = createPinLockIntent().putExtra("is_content_intent", true)
        }
        // Request code 4 keeps the tap PendingIntent apart from the button ones (1 to 3), even
        // when they target the same activity.
        return PendingIntent.getActivity(appContext, 4, resultIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * LOCK, BLOCK, CREATE and CHANGE open PinCodeActivity; any other lock action opens
     * HomeActivity. Both carry from_push_banner and the same task flags.
     */
    private fun createPinLockIntent(): Intent {
        Timber.i("createPinLockIntent")
        val intent =  when (pinCodeConfigHandler.getLockAction()) {
            PinCodeAction.LOCK, PinCodeAction.BLOCK, PinCodeAction.CREATE, PinCodeAction.CHANGE -> Intent(appContext, PinCodeActivity::class.java)
            else -> Intent(appContext, HomeActivity::class.java)
        }.apply {
            putExtra("from_push_banner", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        return intent
    }

    // Rounded square filled with the placeholder color, showing the org name's first character
    private fun createPlaceholderIconBitmap(context: Context, colorIndex: Int, orgName: String): Bitmap {
        // Sizes are converted from dp and sp to pixels. At density 2.0 and font scale 1, the icon
        // is 64 px square, the corners are about 6.67 px and the text is 44 px.
        val displayMetrics = context.resources.displayMetrics
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, displayMetrics).toInt()
        val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.33333f, displayMetrics)
        // The index wraps with modulo; with 8 colors in the list, index 13 would pick entry 5.
        val colors = AppColors.placeholderColors[colorIndex % AppColors.placeholderColors.size]

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = colors.backgroundColor.toArgb()
        }
        canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), cornerRadius, cornerRadius, backgroundPaint)

        // Uses the first grapheme of the trimmed name, or else its first char, uppercased in the
        // default locale. A blank name draws only the colored square.
        val trimmedName = orgName.trim()
        val initial = (trimmedName.firstGrapheme() ?: trimmedName.firstOrNull()?.toString())
            ?.uppercase(Locale.getDefault()) ?: ""

        val textPaint = Paint().apply {
            isAntiAlias = true
            color = colors.textColor.toArgb()
            textAlign = Paint.Align.CENTER
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, displayMetrics)
            typeface = Typeface.SANS_SERIF
        }
        val textBounds = Rect()
        textPaint.getTextBounds(initial, 0, initial.length, textBounds)
        // CENTER alignment puts x at the middle. The baseline moves down by -(descent+ascent)/2 to
        // center the glyph; with ascent -20 and descent 6, it sits at height/2 + 7.
        canvas.drawText(
            initial,
            canvas.width / 2f,
            canvas.height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f,
            textPaint
        )
        return bitmap
    }

    /**
     * Reading this before the first show call throws, because the backing field is lateinit.
     */
    val expandedLayout: RemoteViews get() = notificationLayoutExpanded

    /**
     * Needs extras and notificationLayoutExpanded already set by
     * showCustomAuthenticationNotification. It ends by starting the icon load, which may re-post
     * the notification later.
     */
    fun setExpandedViews(
        locationMap: Bitmap?,
        orgImageUrl: String?
    ) {
        Timber.i("setViewsOfExpandedNotification")

        val countryAddress = extras.get("accessing_device_location_info")

        val isLocationInfoEnabledSafe = extras.get("authentication_information_enabled")
        // Location shows when the extra is missing or is "true" in any case; any other value hides
        // it. For example, "false" or "yes" is treated as private.
        val isLocationInfoPrivate = isLocationInfoEnabledSafe?.let { !it.toBoolean() } ?: false

        val locationInfoFormatted = formatLocationInfo(countryAddress)
        
        // Get organization info from extras
        val orgName = extras["org_name"]
        val orgDescription = extras["sp_name"]
        
        // Show/hide company info section based on organization data
        if (!orgName.isNullOrEmpty()) {
            // Show company info section
            notificationLayoutExpanded.setViewVisibility(R.id.notification_company_info, View.VISIBLE)
            
            // Set company name
            notificationLayoutExpanded.setTextViewText(R.id.notification_company_name, orgName)
            
            // Set company description if available
            if (!orgDescription.isNullOrEmpty()) {
                notificationLayoutExpanded.setTextViewText(R.id.notification_company_description, orgDescription)
            } else {
                // Hidden only for this push. Each show call builds a fresh RemoteViews, so the
                // GONE does not carry over.
                notificationLayoutExpanded.setViewVisibility(R.id.notification_company_description, View.GONE)
            }
        } else {
            // Hide company info section if no organization data
            notificationLayoutExpanded.setViewVisibility(R.id.notification_company_info, View.GONE)
        }

        // Only a real map bitmap hides notification_map_not_available. With no bitmap, both views
        // stay as the layout defines them.
        if (!isLocationInfoPrivate) {
            locationMap?.let { map ->
                val resultMap = ImageUtils.roundCorners(map, 17)
                notificationLayoutExpanded.setImageViewBitmap(R.id.notification_map, resultMap)
                notificationLayoutExpanded.setViewVisibility(R.id.notification_map_not_available, View.GONE)
            }
            notificationLayoutExpanded.setTextViewText(R.id.notification_info_location, locationInfoFormatted)

            if (locationInfoFormatted == null) {
                notificationLayoutExpanded.setViewVisibility(R.id.notification_info_location, View.GONE)
            } else {
                notificationLayoutExpanded.setViewVisibility(R.id.notification_info_location, View.VISIBLE)
            }
        } else {
            // The private case hides the whole map block and the location line.
            notificationLayoutExpanded.setViewVisibility(R.id.notification_map_layout, View.GONE)
            notificationLayoutExpanded.setViewVisibility(R.id.notification_info_location, View.GONE)
        }

        // Load organization image after setting views
        loadOrgImage(orgImageUrl, orgName, extras["environment_id"])
    }

    /**
     * Order matters: fields are assigned first because setCollapsedViews, setExpandedViews and the
     * intent builders all read them.
     */
    fun showCustomAuthenticationNotification(
        extras: Map<out String?, String?>,
        channelId: String,
        location: Bitmap?,
        map: Bitmap?,
        orgImageUrl: String?,
        authToken: String?,
        contentIntentType: ContentIntentType,
        braleDexNotification: PushNotification? = null,
        pingOnePushNotificationId: String?
    ) {
        this.channelId = channelId
        this.extras = extras as Map<String, String>
        this.contentIntentType = contentIntentType
        this.authToken = authToken
        this.braleDexNotification = braleDexNotification
        this.pingOnePushNotificationId = pingOnePushNotificationId

        Timber.i("showCustomAuthenticationNotification started")

        // Stops a Glide callback from an earlier load re-posting the previous notification before
        // this one is built.
        currentNotification = null // clean in case notification is already exist
        
        // A null or empty title extra falls back to the app name.
        this.title = extras["title"]
            .let { title ->
                if (title.isNullOrEmpty()) {
                    appContext.getString(R.string.app_name)
                } else title
            }
        this.body = extras["body"]
        this.sessionId = extras["session_id"]
        // May also save the data center; see extractDataCenterPrefix.
        this.dataCenterPrefix = extractDataCenterPrefix(extras["region"])

        notificationLayout =
            RemoteViews(appContext.packageName, R.layout.notification_custom_nm_small)
        // The collapsed layout gets `location`, while the expanded layout gets `map`.
        setCollapsedViews(notificationLayout, location)

        notificationLayoutExpanded =
            RemoteViews(appContext.packageName, R.layout.notification_custom_nm_expanded)
        // The expanded layout's title view receives the body text.
        notificationLayoutExpanded.setTextViewText(R.id.notification_title, this.body)
        setExpandedViews(map, orgImageUrl)
        createCustomNotification(braleDexNotification, pingOnePushNotificationId)
    }

    private fun extractDataCenterPrefix(dcName: String?): Char {
        var dataCenterPrefix = '\u0000'
        dcName?.let {
            DataCenter.entries.forEach { dataCenter ->
                if (dataCenter.name == dcName) {
                    dataCenterPrefix = dataCenter.prefix
                    // Also store the matched data center as the current one
                    if (AppUtils.isKeyguardLocked()) {
                        preferenceManager.setCurrentDataCenter(dataCenter)
                    }
                }
            }
        }
        Timber.d("extractAndSaveDataCenterPrefix=$dataCenterPrefix")
        return dataCenterPrefix
    }

    /**
     * Joins the non-null city, state and country with ", "; for example,
     * {"city":"A","country":"C"} gives "A, C". Null or empty input returns null without parsing,
     * and malformed JSON is logged and returns null.
     */
    private fun formatLocationInfo(json: String?): String? {
        if (json.isNullOrEmpty()) return null
        return try {
            val address = Gson().fromJson(json, Address::class.java)
            listOfNotNull(address?.city, address?.state, address?.country).joinToString(", ")
        } catch (ex: JsonSyntaxException) {
            Timber.e(ex, "Could not parse country/city/state")
            null
        }
    }
}
