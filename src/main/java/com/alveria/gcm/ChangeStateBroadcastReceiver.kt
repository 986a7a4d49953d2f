package com.alveria.gcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.teltatec.v2.data.PingIdEventBus
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import timber.log.Timber

/**
 * Receives the "com.teltatec.pingid.user.action" broadcast that changes the state of the shown
 * authentication (its "user_action_name" is change_status_to_canceled_*) and hands it to the
 * open authentication screen through PingIdEventBus, as the push worker does.
 */
class ChangeStateBroadcastReceiver : BroadcastReceiver() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReceiverEntryPoint

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != USER_ACTION) return
        Timber.i("ChangeStateBroadcastReceiver [user_action=%s]", intent.getStringExtra("user_action_name"))
        PingIdEventBus.emitIntent(intent)
    }

    companion object {
        const val USER_ACTION = "com.teltatec.pingid.user.action"
    }
}
