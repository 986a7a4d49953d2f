/*
 * Tests unpairing a device paired with the StandIn server. The first test uses UnpairViewModel
 * alone, with its LiveData wired to its own handlers through observeForever. The other two go
 * through the UnpairFragment that HomeActivity's navigation opens. The checks cover the server's
 * deactivated flag, local activation and data-center prefixes, the hand-over to
 * OnBoardingActivity, and, with no network capabilities, the offline dialog. Each test gets its
 * own server from the property initializer, stopped in stop().
 */
package com.teltatec.v2.ui.screens.unpairScreen

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.teltatec.pingid.R
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import datacenter.DataCenterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Unpair sends deactivate to each data center and the app returns to its unpaired state. */
@RunWith(RobolectricTestRunner::class)
class UnpairTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun unpairDeactivatesTheDeviceAndTheApp() {
        val device = StandIn.paired(server)
        val vm = StandIn.viewModel<UnpairViewModel>()
        // Set by the finish LiveData; the wait and the assertion below take it as the end of the
        // flow.
        var finished = false
        // Joined as UnpairFragment joins them.
        vm.getBaseResponseLiveData2().observeForever { vm.handleUnpairResponse(it.first, it.second) }
        vm.getDeactivateLiveData().observeForever { vm.deleteDataCenters(it) }
        // Any value on the dialog LiveData calls doDeactivate, whatever that value is, so
        // deactivation follows without a dialog being shown.
        vm.getDialogVisibility().observeForever { vm.doDeactivate() }
        vm.getFinishLiveData().observeForever { finished = true }

        // The same false argument the later tests send for the confirmation dialog's Unpair.
        vm.onEvent(UnpairScreenEvent.OnUnpairDialogClicked(false))
        StandIn.waitFor { finished }

        assertTrue(device.deactivated)
        assertTrue(finished)
        assertFalse(StandIn.dataFetcher.isActivated())
        // An empty prefix set means DataCenterManager holds no data center any longer.
        assertTrue(DataCenterManager.getUniquePrefixes().isEmpty())
    }

    /** A paired device's home, and its unpair screen opened from there. */
    private fun openUnpairScreen(): Pair<HomeActivity, Fragment> {
        StandIn.paired(server)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The nav host is looked up by id, so navigation goes through the controller the home
        // screen itself uses.
        val navHost = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.navigate(R.id.unpairDeviceFragment)
        // navigate does not swap the fragment synchronously, so the test waits until the child
        // manager's primary navigation fragment is an UnpairFragment; the !! below depends on
        // this.
        StandIn.waitFor { navHost.childFragmentManager.primaryNavigationFragment is UnpairFragment }
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!
        return home to screen
    }

    @Test
    fun unpairFromHomesUnpairScreenOpensTheWelcomeScreen() {
        val (home, screen) = openUnpairScreen()

        // The confirmation dialog's Unpair.
        ViewModelProvider(screen)[UnpairViewModel::class.java].onEvent(UnpairScreenEvent.OnUnpairDialogClicked(false))
        // Home finishing marks the hand-over; nextStartedActivity then reads which activity home
        // started.
        StandIn.waitFor { home.isFinishing }

        assertTrue(home.isFinishing)
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun unpairWhileOfflineShowsTheOfflineDialog() {
        val (_, screen) = openUnpairScreen()

        // The phone loses its network, then the confirmation dialog's Unpair.
        val connectivity = StandIn.app.getSystemService(ConnectivityManager::class.java)!!
        // A capabilities object with nothing set, so the active network reports no internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        ViewModelProvider(screen)[UnpairViewModel::class.java].onEvent(UnpairScreenEvent.OnUnpairDialogClicked(false))
        // Each check idles the main looper first, so queued work runs between polls; after 20
        // seconds without a DialogTitle node the wait fails.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodesWithTag("DialogTitle").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithTag("DialogTitle").assertTextEquals(StandIn.app.getString(R.string.deactivate_title_offline))
        compose.onNodeWithTag("DialogDetails").assertTextEquals(StandIn.app.getString(R.string.deactivate_mobile_is_offline))
        compose.onNodeWithTag("Cancel").assertTextEquals(StandIn.app.getString(R.string.cancel_button))
    }
}
