/*
 * Pairs the app against the AlveriaServer that StandIn.start brings up with organisation "acme".
 * The tests cover a refused activation code, the offline data that user info brings, a second
 * organisation on a device already paired, and cancelling a queued request. Each test gets a new
 * server from the field initializer and stops it afterwards. StandIn.waitFor never fails by
 * itself, so the assertions after each wait decide the outcome.
 */
package com.teltatec.v2.repositories

import com.alveria.util.AppUtils
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.di.SettingsModelEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import com.teltatec.v2.network.callbacks.ResponseCallback2
import com.teltatec.v2.network.core.PingIdCommManagerEntryPoint
import com.teltatec.v2.network.core.RequestResponseHandler
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.request.beans.GetDeviceInfoRequest
import com.teltatec.v2.network.response.beans.BaseResponse
import datacenter.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pairing (verify activation code → provision → test OTP → finalize) against the stand-in: a wrong code, a second organisation. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun wrongCodeShowsTheServersError() {
        // This twelve-digit code was not issued by the server. The onboarding state is then
        // observed until it turns to Error.
        val vm = StandIn.pair(server, "123456789012")
        var state: OnBoardingState? = null
        vm.onboardingState.observeForever { state = it }
        StandIn.waitFor { state is OnBoardingState.Error }
        // The server's status reaches the state as an AppError.ServerError, and the server has
        // registered no device.
        assertEquals(-9, ((state as OnBoardingState.Error).error as AppError.ServerError<*>).statusCode)
        assertEquals(0, server.devices().size)
    }

    @Test
    fun pairedDeviceHoldsTheOrganisationsOfflineData() {
        // StandIn.paired returns only once both sides hold the pairing. reloadSettings then
        // fetches the user info that carries the SIDs.
        StandIn.paired(server)
        // The user info hands the SIDs that offline codes are made from, with no sign-in first.
        runBlocking { EntryPointAccessors.fromApplication(StandIn.app, SettingsModelEntryPoint::class.java).settingsModel.reloadSettings() }
        StandIn.waitFor { StandIn.app.appSettings.getLocalFallbackData(0) != null }
        // Only acme's SID is stored, in the fallback data at index 0.
        assertEquals(listOf("acme"), StandIn.app.appSettings.getLocalFallbackData(0)?.orgSids?.map { it.orgAlias })
    }

    @Test
    fun secondOrganisationPairsOnThePairedDevice() {
        val device = StandIn.paired(server)
        // The second organisation is paired with a code issued for alice on it, through a newly
        // built view model.
        server.addOrganization("globex", "Globex")
        StandIn.pair(server, server.issueActivationCode("globex", "alice"))
        StandIn.waitFor { "globex" in device.orgs }
        assertEquals(setOf("acme", "globex"), device.orgs.toSet())
        // The app's organisations, as get_user_info refreshes them.
        runBlocking { EntryPointAccessors.fromApplication(StandIn.app, SettingsModelEntryPoint::class.java).settingsModel.reloadSettings() }
        // After reloadSettings, the app's saved services list both organisations, compared after
        // sorting.
        StandIn.waitFor { AppUtils.loadUserServices()?.size == 2 }
        assertEquals(listOf("acme", "globex"), AppUtils.loadUserServices()!!.map { it.orgAlias }.sorted())
    }

    @Test
    fun cancellingARequestThatWaitsInTheQueueLeavesTheRunningOne() {
        // All three handlers share the app's comm manager. Each onStart queues its request, and
        // either an answer or an error appends the handler's name.
        val comm = EntryPointAccessors.fromApplication(StandIn.app, PingIdCommManagerEntryPoint::class.java).pingIdCommManager
        val answered = mutableListOf<String>()
        fun queued(name: String) = RequestResponseHandler(DataCenter.US, GetDeviceInfoRequest(), true, object : ResponseCallback2<BaseResponse> {
            override fun onStart() {}
            override fun onError(error: AppError) { synchronized(answered) { answered += name } }
            override fun <T : BaseResponse> onResponse(response: T) { synchronized(answered) { answered += name } }
        }, comm).also { it.onStart() }
        queued("running")
        // "waiting" is cancelled while queued behind "running", so only "running" and "later"
        // answer, in that order.
        queued("waiting").cancelRequest()
        queued("later")
        StandIn.waitFor { synchronized(answered) { "later" in answered } }
        assertEquals(listOf("running", "later"), synchronized(answered) { answered.toList() })
    }
}
