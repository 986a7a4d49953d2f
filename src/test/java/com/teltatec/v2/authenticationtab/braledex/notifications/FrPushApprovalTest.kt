package com.teltatec.v2.authenticationtab.braledex.notifications

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alveria.gcm.PingIdFcmListenerService
import app.di2.DataRepositoryEntryPoint
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.braledex.android.auth.u
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pairing.PairingResult
import servers.authpush.AuthPushServer

@RunWith(RobolectricTestRunner::class)
class FrPushApprovalTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; it is stopped
     * after the test.
     */
    private val server = AuthPushServer.start()

    @After
    fun stop() = server.stop()

    private val wrapper = EntryPointAccessors.fromApplication(app, DataRepositoryEntryPoint::class.java).dataRepository()

    /**
     * The cast throws unless pairing succeeded, and single() throws unless the account has exactly
     * one mechanism.
     */
    private fun pairPushAccount() = runBlocking {
        wrapper.awaitReady()
        val accountId = (wrapper.createNewAccountAsync(server.issueUri("ACME", "dave")) as PairingResult.Success).accountId
        wrapper.getAccountById(accountId)!!.t().single()
    }

    @Test
    fun aNewPushTokenGivenToTheAppsFcmServiceReachesThePushServer() {
        val mechanism = pairPushAccount()
        // Robolectric creates the service, and the token is handed straight to onNewToken.
        Robolectric.buildService(PingIdFcmListenerService::class.java).create().get().onNewToken("token-2")
        // Checks every 50 ms for up to 5 s for the token to reach the server. The assertion then
        // reports whatever value is last stored.
        val deadline = System.currentTimeMillis() + 5_000
        while (server.deviceToken(mechanism.p()) != "token-2" && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("token-2", server.deviceToken(mechanism.p()))
    }

    @Test
    fun aPushForAPushauthAccountIsReceivedAndItsApprovalReachesThePushServer() {
        val mechanism = pairPushAccount()
        assertTrue(wrapper.hasPushMechanisms())

        val messageId = server.queuePush(mechanism.p(), "Sign in to ACME?")
        // Fetches the payload queued for the device token the server holds for this mechanism.
        val data = server.nextPush(server.deviceToken(mechanism.p())!!)!!
        val message = RemoteMessage.Builder("device").setData(data).build()
        // The push worker's route for authenticator pushes; the notification it keeps is found again by its message.
        assertTrue(FrNotificationsManager(app).handleRemoteMessage(message))
        // Parsing the same message again gives the id under which the notification was kept.
        val notificationId = wrapper.parseRemoteMessage(message)!!.id

        // Completes with null on success and with the exception on failure. get throws a timeout
        // if neither happens within 10 s.
        val done = CompletableFuture<Exception?>()
        wrapper.getNotification(notificationId)!!.accept(object : u<Void> {
            override fun onSuccess(result: Void?) { done.complete(null) }
            override fun a(exception: Exception) { done.complete(exception) }
        })
        assertEquals(null, done.get(10, TimeUnit.SECONDS))
        assertEquals("accept", server.result(messageId))
    }
}
