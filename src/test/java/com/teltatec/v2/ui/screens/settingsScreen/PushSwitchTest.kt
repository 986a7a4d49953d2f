package com.teltatec.v2.ui.screens.settingsScreen

import android.Manifest
import com.alveria.gcm.PingIdRegistrationWorker
import com.alveria.util.RegistrationIdStore
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.utils.DeviceStateProvider
import com.teltatec.v2.utils.GlobalPrefsHelper
import org.junit.After
import host.FcmTokens
import host.PlayServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The push switch, on a device with Play services. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServices::class, FcmTokens::class])
class PushSwitchTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun pushSwitchOffUpdatesRegistration() {
        val device = StandIn.paired(server)
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val vm = StandIn.viewModel<SettingsViewModel>()
        // Joined as SettingsActivity joins them.
        vm.gcmState.observeForever { vm.onGcmEvent(it) }
        // Push on, as after a registration with a push token.
        StandIn.dataFetcher.setGcmModeDisabled(false)
        StandIn.dataFetcher.setGcmModeDisabledFor(0, false)

        vm.onSwitchCheckedChanged(false)
        StandIn.waitFor { StandIn.dataFetcher.isGcmModeDisabled() && device.registrationId != null }
        assertTrue(StandIn.dataFetcher.isGcmModeDisabled())
        // update_registration_id reached the server.
        assertNotNull(device.registrationId)
    }

    /** The push flag that the screens' "Notifications are disabled." bar reads follows the push setting. */
    @Test
    fun theScreensPushFlagFollowsTheSwitch() {
        StandIn.paired(server)
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val vm = StandIn.viewModel<SettingsViewModel>()
        vm.gcmState.observeForever { vm.onGcmEvent(it) }
        StandIn.dataFetcher.setGcmModeDisabled(false)
        StandIn.dataFetcher.setGcmModeDisabledFor(0, false)
        assertTrue(DeviceStateProvider.INSTANCE.currentState().isPushEnabled)

        vm.onSwitchCheckedChanged(false)
        StandIn.waitFor { StandIn.dataFetcher.isGcmModeDisabled() }
        assertFalse(DeviceStateProvider.INSTANCE.currentState().isPushEnabled)
        // Paired with PingOne, its push flag decides, as the switch shows it.
        GlobalPrefsHelper(StandIn.dataFetcher).apply { setPingOnePaired(true); setPingOnePushEnabled(true) }
        assertTrue(DeviceStateProvider.INSTANCE.currentState().isPushEnabled)
    }

    /** Turning push on again fetches the push token and registers it with the server. */
    @Test
    fun pushSwitchOnRegistersTheToken() {
        val device = StandIn.paired(server)
        val before = device.registrationId
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val vm = StandIn.viewModel<SettingsViewModel>()
        vm.gcmState.observeForever { vm.onGcmEvent(it) }
        vm.gcmConsentRequest.observeForever { if (it) vm.registerForPush(StandIn.app) }
        StandIn.dataFetcher.setGcmModeDisabled(true)
        StandIn.dataFetcher.setGcmModeDisabledFor(0, true)

        vm.onSwitchCheckedChanged(true)
        StandIn.waitFor { FcmTokens.current != null }
        StandIn.runEnqueued(PingIdRegistrationWorker::class.java)
        assertEquals(FcmTokens.current!!, RegistrationIdStore.getRegistrationId(0))
        // update_registration_id reached the server.
        StandIn.waitFor { device.registrationId != before }
        assertNotEquals(before, device.registrationId)
        assertFalse(StandIn.dataFetcher.isGcmModeDisabled())
    }
}
