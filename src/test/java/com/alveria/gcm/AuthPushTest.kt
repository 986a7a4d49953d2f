package com.alveria.gcm

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.alveria.util.ManualAuthOtp
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.repositories.authActions.ActionBroadcastReceiver
import com.teltatec.v2.repositories.authActions.ActionWorker
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationEvent
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationUserEvent
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModel
import com.teltatec.v2.ui.screens.authenticationScreen.NumberInputEvent
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A sign-in push of the server stand-in answered on the authentication screen or from the notification. */
@RunWith(RobolectricTestRunner::class)
class AuthPushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun serverPushShowsTheOrgOnTheAuthenticationScreenAndApproveReachesTheServerAndLeavesTheOfflineCode() {
        val device = StandIn.paired(server)
        val session = server.startAuthentication(device.id, "acme")
        AuthScreen.onScreen(server, device, session) { vm ->
            assertEquals("Acme", vm.getOrgName())
            vm.onTransactionEvent(AuthenticationEvent.ApproveClicked)
            AuthScreen.frames { server.result(session) != null }
        }
        assertEquals("approved", server.result(session))
        // The sign-in's answers brought the org's offline data: the app computes the code the org expects for its offline key.
        val key = server.offlineKey(device.id, "acme")
        assertEquals(key["code"], ManualAuthOtp.getOtp(key.getValue("key").toByteArray()))
    }

    @Test
    fun numberMatchingApprovesWithTheRightNumberAndFailsWithAWrongOne() {
        val device = StandIn.paired(server)
        for (right in listOf(true, false)) {
            val session = server.startAuthentication(device.id, "acme", numberMatching = true)
            AuthScreen.onScreen(server, device, session) { vm ->
                AuthScreen.frames { vm.getStatus().displayNumberMatching }
                assertEquals(server.authentication(session)!!.numbers!!.map { it.toString() }, (0..2).map { vm.getNumberText(it) })
                val index = (0..2).first { (vm.getNumberText(it) == server.expectedNumber(session).toString()) == right }
                vm.onVerificationEvent(NumberInputEvent.NumberChosen(index))
                AuthScreen.frames { vm.getStatus().let { it.displayAuthenticatedScreen || it.displayFailedScreen != null } }
                // A wrong number: the server refuses it as a deny (-6), shown as the failed screen.
                assertEquals(right, vm.getStatus().displayAuthenticatedScreen)
                if (!right) assertEquals(app.getString(vm.getStringResources().getAuthFailedErrorBody()), vm.getStatus().displayFailedScreen)
            }
            assertEquals(if (right) "approved" else "wrong_number", server.result(session))
        }
    }

    @Test
    fun denyOnTheScreenAndReportFraudReachTheServer() {
        val device = StandIn.paired(server)
        val session = server.startAuthentication(device.id, "acme")
        AuthScreen.onScreen(server, device, session) { vm ->
            vm.onTransactionEvent(AuthenticationEvent.DenyClicked)
            vm.onDeniedViewEvent(AuthenticationUserEvent.UserClickedReportFraud)
            AuthScreen.frames { server.result(session) != null }
        }
        assertEquals("report_fraud", server.result(session))
    }

    @Test
    fun notificationApproveActionApprovesTheSessionAtTheServer() {
        val device = StandIn.paired(server)
        val session = server.startAuthentication(device.id, "acme")
        app.sendBroadcast(Intent(app, ActionBroadcastReceiver::class.java).setAction("confirm")
            .putExtra("session_id", session).putExtra("title", "Acme"))
        shadowOf(Looper.getMainLooper()).idle()
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ACTION_SERVICE_JOB_ID_1003").get()
        assertEquals(androidx.work.ListenableWorker.Result.success(), StandIn.runWorker(AuthScreen.enqueued(infos, ActionWorker::class.java, session)))
        assertEquals("approved", server.result(session))
    }
}

/** The way to the authentication screen these tests share: a push handed to the app, and the screen its notification opens. */
internal object AuthScreen {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun inputOf(workId: java.util.UUID) = java.util.concurrent.Executors.newSingleThreadExecutor().submit<androidx.work.Data> {
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(workId.toString())!!.input
    }.get()

    /** The enqueued [worker] request whose input holds [session], as WorkManager stored it (then all work is dropped). */
    fun enqueued(infos: List<androidx.work.WorkInfo>, worker: Class<out androidx.work.ListenableWorker>, session: String) =
        androidx.work.OneTimeWorkRequest.Builder(worker).setInputData(infos.map { inputOf(it.id) }.single { session in it.keyValueMap.toString() }).build()
            .also { WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() } }

    /** Runs the screen [step] ms of clock at a time (a frame by default) until [condition] holds or 40 s pass. */
    fun frames(step: Long = 16, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            Thread.sleep(10)
        }
    }

    /** Hands [server]'s push for [session] to the app in the background and opens the screen its notification opens. */
    fun onScreen(server: servers.alveria.AlveriaServer, device: servers.alveria.AlveriaServer.Device, session: String, block: (AuthenticationViewModel) -> Unit) {
        val push = server.takePushes(device.id).last()
        // The app is in the background (no screen of an earlier test left the process started).
        (androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry).currentState = androidx.lifecycle.Lifecycle.State.CREATED
        Robolectric.setupService(PingIdFcmListenerService::class.java).onMessageReceived(RemoteMessage(Bundle().apply { push.forEach { (k, v) -> putString(k, v) } }))
        StandIn.runWorker(enqueued(WorkManager.getInstance(app).getWorkInfosByTag(PingIdFcmWorker::class.java.name).get(), PingIdFcmWorker::class.java, session))
        // In the background the worker posts a notification that opens the screen.
        val intent = shadowOf(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last().contentIntent).savedIntent
        assertEquals(AuthenticationActivity::class.java.name, intent.component?.className)
        // Frames come only as the clock passes them, so the screen's endless animations do not hold the launch.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, intent).create().start().postCreate(null).resume().visible()
        val vm = ViewModelProvider(screen.get())[AuthenticationViewModel::class.java]
        frames { vm.getOrgName().isNotEmpty() }
        block(vm)
        screen.pause().stop().destroy()
    }
}
