package com.alveria.gcm

import com.alveria.util.RegistrationIdStore
import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J36: the registration worker sends a new push token to each paired data center. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun newTokenReachesTheServer() {
        val device = StandIn.paired(server)
        val before = device.registrationId
        // The request FcmRegisterHelper enqueues when a new token arrives.
        StandIn.runWorker(PingIdRegistrationWorker.createWorkRequest(false, false, false, -1, "token-2"))
        assertEquals("token-2", RegistrationIdStore.getRegistrationId(0))
        assertNotNull(device.registrationId)
        assert(device.registrationId != before)
    }
}
