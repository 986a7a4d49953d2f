/*
 * handleRemoteMessage checks the wallet-push switch before it touches shared state, so with the
 * switch off nothing is marked pending or posted. showBanner then sets up the channel, picks the
 * tap target and posts the notification. A true result means the push was consumed, even when it
 * was dropped because the switch is off; false comes only for a missing or unknown category.
 */
package com.alveria.gcm.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.pingid.R
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import timber.log.Timber

/**
 * Takes the wallet's credential pushes ("category" of p1creds_credential_issued / _revoked) off
 * the push path: shows a banner that opens the credentials tab and marks the tab as pending.
 * Any other push is left to the next handler.
 */
class NotificationHelper @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) {

    fun handleRemoteMessage(message: RemoteMessage, pushUtils: GlobalPrefsHelper): Boolean {
        val category = message.data["category"]
        // A missing category is null and falls to else, so the push is declined. Each known
        // category has its own id, so an issued and a revoked banner can show side by side, while
        // a repeat of the same category replaces the earlier banner.
        val notificationId = when (category) {
            NotificationConstants.CREDENTIAL_ISSUED_ACTION -> NotificationConstants.NOTIFICATION_ID_ISSUED
            NotificationConstants.CREDENTIAL_REVOKED_ACTION -> NotificationConstants.NOTIFICATION_ID_REVOKED
            else -> return false
        }
        Timber.i("Wallet push received [category=%s]", category)
        if (!pushUtils.isWalletPushEnabled()) {
            Timber.i("Wallet push ignored: wallet push is off")
            // Returns true so the push is not passed to another handler, although nothing is
            // shown.
            return true
        }
        NotificationStateHolder.INSTANCE.markPending()
        showBanner(notificationId, message.data["title"], message.data["body"])
        return true
    }

    private fun showBanner(notificationId: Int, title: String?, body: String?) {
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = appContext.getString(R.string.default_notification_channel_id3)
        // Creating a channel with an id that already exists does not add a second channel, so this
        // can run for every banner.
        manager.createNotificationChannel(
            NotificationChannel(channelId, appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
        )
        var target = Intent(appContext, HomeActivity::class.java)
            .setAction(NotificationConstants.TARGET_FRAGMENT_CREDS_HOME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Behind a PIN lock the credentials tab opens only after the PIN is passed.
        if (pinCodeConfigHandler.isLockRequired()) {
            // The credentials-tab intent is parked in the shared cache, and the banner launches
            // only the PIN screen.
            SharedCacheData.resumeIntent = target
            target = Intent(appContext, PinCodeActivity::class.java)
                .setAction("action.open.pin.code.activity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The notification id doubles as the request code, so issued and revoked banners keep
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the target of an existing one
        // with the same id.
        val pendingIntent = PendingIntent.getActivity(
            appContext, notificationId, target,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(appContext, channelId)
            .setSmallIcon(R.drawable.ic_app_fg)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify(notificationId, notification)
    }
}
