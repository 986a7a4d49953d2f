package com.alveria.gcm

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.teltatec.v2.repositories.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A sign-in push whose time runs out on the authentication screen (a class of its own: the
 * screen's countdown runs on the first Compose frame clock of the process).
 */
@RunWith(RobolectricTestRunner::class)
class PushTimeoutTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pushWhoseTimeRunsOutOnTheScreenShowsTimedOutAndSendsNothing() {
        val server = StandIn.start()
        try {
            val device = StandIn.paired(server)
            val session = server.startAuthentication(device.id, "acme", timeoutMillis = 20_000)
            AuthScreen.onScreen(server, device, session) { vm ->
                AuthScreen.frames { vm.getStatus().displayFirstScreen }
                // The screen's countdown runs on the clock until the time is up.
                AuthScreen.frames(500) { vm.getStatus().displayTimedOut != null }
                assertEquals(app.getString(vm.getStringResources().getAuthTimeoutBody()), vm.getStatus().displayTimedOut)
            }
            // Nothing was sent: the server holds no answer for the session.
            assertEquals(null, server.authentication(session)!!.result)
        } finally { server.stop() }
    }
}
