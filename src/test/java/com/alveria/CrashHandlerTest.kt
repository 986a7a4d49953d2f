/*
 * Checks that the installed default uncaught-exception handler is a CrashHandler, and that a
 * CrashHandler built around a recording previous handler reports the crash to the server and hands
 * the throwable on. Pairing a device first gives the failure report and the log upload a device id
 * to carry.
 */
package com.alveria

import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An uncaught exception uploads the logs, reports app_failed and goes on to the previous handler. */
@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun crashIsReportedAndHandedOn() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        val device = StandIn.paired(server)
        var handedOn: Throwable? = null
        // The lambda is the handler crashes are handed on to; it records what it receives, so the
        // test can check that the same throwable arrives unchanged.
        val handler = CrashHandler({ _, e -> handedOn = e }, StandIn.app.logReporter, StandIn.app.preferenceManager)

        val crash = IllegalStateException("crash-4711")
        handler.uncaughtException(Thread.currentThread(), crash)
        // The report reaches the server later than the call returns, so the test polls for it
        // before asserting.
        StandIn.waitFor { server.appFailures.isNotEmpty() }

        assertEquals(crash, handedOn)
        assertTrue(server.appFailures.single().startsWith(device.id) && "crash-4711" in server.appFailures.single())
        assertEquals(device.id, server.uploadedLogs.single().deviceId)
    }
}
