package com.teltatec.v2.ui.screens.settingsScreen

import android.Manifest
import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: turning the push switch off sends update_registration_id and stores push as off. */
@RunWith(RobolectricTestRunner::class)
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
        // Push on, as after a registration with a push token (Play Services is device-only).
        StandIn.dataFetcher.setGcmModeDisabled(false)
        StandIn.dataFetcher.setGcmModeDisabledFor(0, false)

        vm.onSwitchCheckedChanged(false)
        StandIn.waitFor { StandIn.dataFetcher.isGcmModeDisabled() && device.registrationId != null }
        assertTrue(StandIn.dataFetcher.isGcmModeDisabled())
        // update_registration_id reached the server.
        assertNotNull(device.registrationId)
    }
}
