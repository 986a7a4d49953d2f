package com.teltatec.v2.repositories

import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.network.errors.AppError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J4/J5 pairing (verify activation code → provision → test OTP → finalize) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun issuedCodePairsTheDevice() {
        val device = StandIn.paired(server)
        assertTrue("acme" in device.orgs)
        assertTrue(StandIn.dataFetcher.isActivated())
    }

    @Test
    fun wrongCodeShowsTheServersError() {
        val vm = StandIn.pair(server, "123456789012")
        var state: OnBoardingState? = null
        vm.onboardingState.observeForever { state = it }
        StandIn.waitFor { state is OnBoardingState.Error }
        assertEquals(-9, ((state as OnBoardingState.Error).error as AppError.ServerError<*>).statusCode)
        assertEquals(0, server.devices().size)
    }
}
