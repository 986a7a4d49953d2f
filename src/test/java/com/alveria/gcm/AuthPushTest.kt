package com.alveria.gcm

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.repositories.authActions.ActionBroadcastReceiver
import com.teltatec.v2.repositories.authActions.ActionWorker
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationEvent
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J8/J9: a sign-in push of the server stand-in answered on the authentication screen or from the notification. */
@RunWith(RobolectricTestRunner::class)
class AuthPushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun inputOf(workId: java.util.UUID) = java.util.concurrent.Executors.newSingleThreadExecutor().submit<androidx.work.Data> {
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(workId.toString())!!.input
    }.get()

    /** The enqueued [worker] request whose input holds [session], as WorkManager stored it (then all work is dropped). */
    private fun enqueued(infos: List<androidx.work.WorkInfo>, worker: Class<out androidx.work.ListenableWorker>, session: String) =
        androidx.work.OneTimeWorkRequest.Builder(worker).setInputData(infos.map { inputOf(it.id) }.single { session in it.keyValueMap.toString() }).build()
            .also { WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() } }

    @Test
    fun serverPushShowsTheOrgOnTheAuthenticationScreenAndApproveReachesTheServer() {
        val server = StandIn.start()
        try {
            val device = StandIn.paired(server)
            val session = server.startAuthentication(device.id, "acme")
            val push = server.takePushes(device.id).last()
            // The app is in the background (no screen of an earlier test left the process started).
            (androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry).currentState = androidx.lifecycle.Lifecycle.State.CREATED
            Robolectric.setupService(PingIdFcmListenerService::class.java).onMessageReceived(RemoteMessage(Bundle().apply { push.forEach { (k, v) -> putString(k, v) } }))
            StandIn.runWorker(enqueued(WorkManager.getInstance(app).getWorkInfosByTag(PingIdFcmWorker::class.java.name).get(), PingIdFcmWorker::class.java, session))
            // In the background the worker posts a notification that opens the screen.
            val intent = shadowOf(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last().contentIntent).savedIntent
            assertEquals(AuthenticationActivity::class.java.name, intent.component?.className)
            ActivityScenario.launch<AuthenticationActivity>(intent).use { scenario ->
                lateinit var vm: AuthenticationViewModel
                scenario.onActivity { vm = ViewModelProvider(it)[AuthenticationViewModel::class.java] }
                StandIn.waitFor { vm.getOrgName().isNotEmpty() }
                assertEquals("Acme", vm.getOrgName())
                vm.onTransactionEvent(AuthenticationEvent.ApproveClicked)
                StandIn.waitFor { server.result(session) != null }
            }
            assertEquals("approved", server.result(session))
        } finally { server.stop() }
    }

    @Test
    fun notificationDenyActionDeniesTheSessionAtTheServer() {
        val server = StandIn.start()
        try {
            val device = StandIn.paired(server)
            val session = server.startAuthentication(device.id, "acme")
            app.sendBroadcast(Intent(app, ActionBroadcastReceiver::class.java).setAction("deny")
                .putExtra("session_id", session).putExtra("title", "Acme"))
            shadowOf(Looper.getMainLooper()).idle()
            val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ACTION_SERVICE_JOB_ID_1003").get()
            assertEquals(androidx.work.ListenableWorker.Result.success(), StandIn.runWorker(enqueued(infos, ActionWorker::class.java, session)))
            assertEquals("denied", server.result(session))
        } finally { server.stop() }
    }
}
