/*
 * Turns a tap on an authentication notification action into background work. It reads the action,
 * session, method, title, data-center digit and the two provider notification ids from the intent
 * extras. Depending on these, it may clear the stored deep-link intent or set pending logout in
 * the shared cache. It then builds an action work request and enqueues it under one fixed unique
 * name, so WorkManager runs it outside the receiver.
 */
package com.teltatec.v2.repositories.authActions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.alveria.app.PingIdApplication
import com.teltatec.v2.data.SharedCacheData
import datacenter.DataCentersManager
import timber.log.Timber

/**
 * This receiver is called from notifications holding auth actions (allow/ deny/ unlock)
 * and executes the relevant ActionWorker to run accordingly
 */
class ActionBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        Timber.i("ActionBroadcastReceiver onReceive called")
        val action = intent?.action
        val sessionId = intent?.extras?.getString("session_id")
        val authMethod = intent?.extras?.getString("at")
        val title = intent?.extras?.getString("title")
        // A missing extra and a null intent both fall back to '0', which
        // DataCentersManager.fromDigit then resolves.
        val dataCenterPrefix = intent?.extras?.getChar("data_center_prefix", '0') ?: '0'
        // Empty string rather than null when absent; the checks below treat empty as meaning the
        // notification did not come from this provider.
        val braleDexNotificationId =
            intent?.extras?.getString("forge_rock_push_notification_id_extra") ?: ""
        val pingOneNotificationId =
            intent?.extras?.getString("ping_one_push_notification_id_extra") ?: ""

        Timber.i(
            "ActionBroadcastReceiver data: action=%s, sessionId=%s, authMethod=%s, title=%s, dataCenterPrefix=%s",
            action, sessionId, authMethod, title, dataCenterPrefix,
        )

        // Clear pending auth intent on user action on Android 12+
        if (shouldClearPendingAuth(action, pingOneNotificationId)) {
            Timber.i("Clearing pending PingOne auth intent for notificationId=$pingOneNotificationId")
            SharedCacheData.setDeepLinkIntent(null)
        }

        // Track authentication in progress
        if (braleDexNotificationId.isEmpty() && pingOneNotificationId.isEmpty()) {
            // Only for notifications carrying neither provider id: confirm, deny and show_unlock
            // set the pending-logout flag, and any other action leaves it untouched.
            if (action == "confirm" ||
                action == "deny" ||
                action == "show_unlock"
            ) {
                Timber.i("Authentication action in progress, set SharedCacheData.isActionInProgress to true")
                SharedCacheData.setPendingLogout(true)
            }
        }

        // Only the prefix character is converted, into a data center; all other extras pass
        // through as read, nulls included. The request is enqueued with REPLACE under a fixed
        // name, so a later tap cancels any still-pending or running action work and only the
        // newest runs.
        val actionWorkRequest =
            ActionWorker.buildRequest(
                action,
                sessionId,
                authMethod,
                title,
                DataCentersManager.fromDigit(dataCenterPrefix),
                braleDexNotificationId,
                pingOneNotificationId,
            )

        // Enqueue action work request
        WorkManager
            .getInstance(PingIdApplication.getInstance())
            .enqueueUniqueWork(
                "ACTION_SERVICE_JOB_ID_1003",
                ExistingWorkPolicy.REPLACE,
                actionWorkRequest,
            )
    }

    /**
     * Determines if pending auth intent should be cleared based on action and Android version
     */
    private fun shouldClearPendingAuth(
        action: String?,
        notificationId: String,
    ): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            notificationId.isNotEmpty() &&
            action == "confirm"
}
