/*
 * With the Play services and Firebase token shadows active, a paired device is handed a new token
 * through the listener service. The test runs the enqueued registration worker, checks the token
 * stored for index 0, and then waits until the server's registration id for the device differs
 * from the one it held before.
 */
package com.alveria.gcm

import android.Manifest
import com.alveria.util.RegistrationIdStore
import host.FcmTokens
import host.PlayServices
import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A new push token from Firebase reaches each paired data center (a device with Play services). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServices::class, FcmTokens::class])
class RegistrationTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun newTokenReachesThePairedDataCenter() {
        val device = StandIn.paired(server)
        val before = device.registrationId
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Firebase hands the app a new token.
        FcmTokens.current = "token-2"
        Robolectric.buildService(PingIdFcmListenerService::class.java).create().get().onNewToken("token-2")
        // The registration worker is enqueued, not run, by onNewToken, so the test runs it itself
        // before checking the stored id.
        StandIn.runEnqueued(PingIdRegistrationWorker::class.java)
        assertEquals("token-2", RegistrationIdStore.getRegistrationId(0))
        // update_registration_id reached the server.
        StandIn.waitFor { device.registrationId != before }
        assertNotEquals(before, device.registrationId)
    }
}
