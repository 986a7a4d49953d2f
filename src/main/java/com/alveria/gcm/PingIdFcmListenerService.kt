/*
 * Receives FCM callbacks as a Hilt-injected messaging service: each incoming message's data is
 * turned into JSON and handed to PingIdFcmWorker, and a new token triggers re-registration through
 * FcmRegisterHelper plus direct updates for the paired wallet, PingOne and BraleDex links. The
 * injected fields are filled by the generated Hilt base class before these callbacks run.
 */
package com.alveria.gcm

import androidx.work.WorkManager
import com.alveria.util.RegistrationIdStore
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.AndroidEntryPoint
import datacenter.DataCenterManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class PingIdFcmListenerService : Hilt_PingIdFcmListenerService() {

    @Inject
    lateinit var dataFetcher: DataFetcher

    @Inject
    lateinit var globalPrefsHelper: GlobalPrefsHelper

    @Inject
    lateinit var fcmRegisterHelper: FcmRegisterHelper

    @Inject
    lateinit var frNotificationsManager: FrNotificationsManager

    @Inject
    lateinit var pingOneNotificationsManager: PushMessageHandler

    @Inject
    lateinit var coroutineScope: CoroutineScope

    override fun onDestroy() {
        Timber.i("PingIdFcmListenerService is being destroyed")
        super.onDestroy()
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Timber.i("[PUSH_RECEIVED] [deleted_messages] extra=no extra at FCM")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i("onMessageReceived invoked")
        try {
            val gson = Gson()
            // remoteMessage.data is the payload's string map; serializing it lets the worker
            // receive the whole message as one string.
            val messageJson = GsonInstrumentation.toJson(gson, remoteMessage.data)
            // Hand the message over to a background worker.
            val work = PingIdFcmWorker.createWorkRequest(messageJson)
            // A plain enqueue, not unique work, so each message becomes its own job; catching
            // Throwable keeps a failure here from crashing the service.
            WorkManager.getInstance(applicationContext).enqueue(work)
        } catch (e: Throwable) {
            Timber.e(e, "Error in onMessageReceived")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.i("onNewToken received - invoke Firebase registration")
        // registerForFcm runs once per prefix whose GCM mode is not disabled, with no forced
        // update and no UI notice; with 3 prefixes and one disabled it runs twice, and each run
        // fetches the token itself rather than using this one.
        val dataCenterCount = DataCenterManager.countPrefixes()
        for (i in 0 until dataCenterCount) {
            val isDisabledInServer = dataFetcher.isGcmModeDisabledFor(i)
            if (!isDisabledInServer) {
                fcmRegisterHelper.registerForFcm(this, false, false, false)
            }
        }
        // The wallet gets the new token directly in slot 6, without the push-enabled updates
        // onRegisterComplete also makes.
        if (globalPrefsHelper.isWalletPaired()) {
            RegistrationIdStore.setRegistrationId(token, 6)
        }
        if (globalPrefsHelper.isPingOnePaired()) {
            // PingOne is skipped when index 8 reports GCM mode disabled; registerToken runs on the
            // injected scope, so this callback does not wait for it.
            val isDisabled = dataFetcher.isGcmModeDisabledFor(8)
            if (!isDisabled)
                coroutineScope.launch {
                    pingOneNotificationsManager.registerToken(token)
                }
        }
        // Passes the new token directly, whereas FcmRegisterHelper calls reRegisterFirebaseToken
        // without one.
        if (globalPrefsHelper.isBraleDexPaired())
            frNotificationsManager.updateFirebaseToken(token)
    }
}
