/*
 * Covers the push entry points without running any work. A Firebase message given to the listener
 * service must enqueue PingIdFcmWorker with the payload, and a deny broadcast must enqueue
 * ActionWorker as unique work carrying the action and session. An otp event on AuthEventBus must
 * show an alert dialog over an open screen, and GetAuthFormResponse must survive a Parcel round
 * trip. The work tests read what WorkManager stored rather than running the workers.
 */
package com.alveria.gcm

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.alveria.app.AuthEventBus
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.repositories.authActions.ActionBroadcastReceiver
import com.teltatec.v2.repositories.authActions.ActionWorker
import com.teltatec.v2.ui.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Push intake as Firebase and the notification's actions start it, and the one-time-code popup. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The stand-in server's push payload for a sign-in (AlveriaServer.startAuthentication). */
    private val authPush = mapOf(
        "msg_type" to "auth", "session_id" to "3f1c-session", "random" to "a1b2c3d4",
        "title" to "Acme Corp", "body" to "Sign-in request to Web portal", "category" to "auth",
        "mobile_pin_code_length" to "0", "mobile_force_pin_code" to "false",
    )

    /**
     * Reads a work request's stored input from WorkManager's database on a separate single-thread
     * executor and blocks on the result; the !! fails the test if no spec exists for the id.
     */
    private fun inputOf(workId: java.util.UUID) = java.util.concurrent.Executors.newSingleThreadExecutor().submit<androidx.work.Data> {
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(workId.toString())!!.input
    }.get()

    @Test
    fun firebaseMessageIsHandedToThePushWorkerWithItsPayload() {
        val service = Robolectric.setupService(PingIdFcmListenerService::class.java)
        // The RemoteMessage is built from a Bundle of string entries, the form in which Firebase
        // delivers data messages.
        service.onMessageReceived(RemoteMessage(Bundle().apply { authPush.forEach { (k, v) -> putString(k, v) } }))
        // single() also asserts that exactly one request was tagged with the worker's class name.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(PingIdFcmWorker::class.java.name).get().single()
        // The whole payload travels as one string value and is checked as JSON text for the
        // session id and the message type.
        val payload = inputOf(work.id).keyValueMap.values.single() as String
        assertTrue(payload, payload.contains("\"session_id\":\"3f1c-session\"") && payload.contains("\"msg_type\":\"auth\""))
    }

    @Test
    fun notificationDenyActionStartsTheActionWorkerForTheSession() {
        // The broadcast goes to the receiver's explicit component, and the idle below lets the
        // main looper deliver it before the work is read.
        app.sendBroadcast(Intent(app, ActionBroadcastReceiver::class.java).setAction("deny")
            .putExtra("session_id", "3f1c-session").putExtra("title", "Acme Corp"))
        shadowOf(Looper.getMainLooper()).idle()
        // The action worker is enqueued as unique work under this name; single() requires exactly
        // one request for it.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ACTION_SERVICE_JOB_ID_1003").get().single()
        assertTrue(work.tags.contains(ActionWorker::class.java.name))
        val input = inputOf(work.id).keyValueMap
        // Only the values are checked, so the assertion holds whatever key names the worker uses
        // for the action and the session.
        assertTrue(input.toString(), input.values.containsAll(listOf("deny", "3f1c-session")))
    }

    @Test
    fun oneTimeCodePushShowsAPopupOverTheOpenApp() {
        // use closes the scenario when the block ends, so the activity does not outlive this test.
        ActivityScenario.launch(OnBoardingActivity::class.java).use {
            // What PingIdFcmWorker posts for an "otp" push while the app is in the foreground.
            AuthEventBus.postHeaders(mapOf("msg_type" to "otp", "title" to "Acme Corp", "body" to "482913"))
            // Idling lets the bus event be handled and the dialog shown before the latest dialog
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals("Acme Corp", dialog.title.toString())
            assertEquals("482913", dialog.message.toString())
        }
    }

    @Test
    fun anAuthFormKeepsItsStatusAndKeyRotationThroughAParcel() {
        // The status, description and key rotation are set after construction, outside the
        // constructor, and must still come back from the parcel.
        val form = GetAuthFormResponse(protocol = "push", numberListForMatch = mutableListOf(12, 34)).apply {
            responseStatus = -35
            errorDescription = "clock out of sync"
            keyRotationRequired = "true"
        }
        val parcel = Parcel.obtain()
        form.writeToParcel(parcel, 0)
        // Rewinds to the start of the parcel; otherwise reading would begin after the written
        // data.
        parcel.setDataPosition(0)
        val copy = GetAuthFormResponse.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(listOf(12, 34), copy.numberListForMatch)
        assertEquals(listOf(-35, "clock out of sync", "true"), listOf(copy.responseStatus, copy.errorDescription, copy.keyRotationRequired))
    }
}
