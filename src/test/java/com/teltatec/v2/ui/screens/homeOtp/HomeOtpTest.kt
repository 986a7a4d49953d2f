/*
 * Checks the one-time code that the home screen generates. It first checks with no device paired,
 * then against a code computed from the server's view of the same sid and hashed fingerprint.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.alveria.app.PingIdApplication
import com.alveria.util.SecurityUtil
import com.teltatec.v2.pincode.PinCodeEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import servers.alveria.AlveriaServer
import servers.alveria.Jose

@RunWith(RobolectricTestRunner::class)
class HomeOtpTest {

    private val app = PingIdApplication.getInstance()
    private val pinCode = EntryPointAccessors.fromApplication(app, PinCodeEntryPoint::class.java).getPinCodeConfigHandler()

    /**
     * Runs one OTP job on a Main-dispatcher scope and lets the main looper run it. It then checks
     * that the countdown lies within a 30-second window and cancels the scope before returning the
     * delivered code or null.
     */
    private fun currentCode(): String? {
        val scope = CoroutineScope(Dispatchers.Main)
        var code: String? = null
        val handler = OtpJobHandler(scope, pinCode)
        handler.generateOtpOnResume { code = it }
        ShadowLooper.idleMainLooper()
        assertTrue(handler.otpUiLogic.remainingSeconds in 1..30)
        scope.cancel()
        return code
    }

    @Test
    fun pairedDeviceShowsTheCodeTheServerExpectsAndUnpairedShowsNone() {
        // With no device paired, no code is delivered.
        assertNull(currentCode())

        val fingerprint = "device-fingerprint-1"
        val sid = "0123456789abcdef0123456789abcdef"
        app.preferenceManager.setDeviceFingerPrint(fingerprint)
        app.preferenceManager.setSid(sid)
        val server = AlveriaServer.start()
        try {
            // The counter is the 30-second time step, so at 95,000 ms it is 3; the code has 6
            // digits.
            val expected = Jose.hotp(server.realSid(sid, SecurityUtil.getHashedDeviceFingerprint()!!),
                System.currentTimeMillis() / 30000, 6)
            assertEquals(expected, currentCode())
        } finally {
            server.stop()
        }
    }
}
