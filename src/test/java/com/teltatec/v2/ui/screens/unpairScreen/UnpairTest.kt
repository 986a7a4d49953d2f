package com.teltatec.v2.ui.screens.unpairScreen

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Unpair sends deactivate to each data center and the app returns to its unpaired state. */
@RunWith(RobolectricTestRunner::class)
class UnpairTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun unpairDeactivatesTheDeviceAndTheApp() {
        val device = StandIn.paired(server)
        val vm = StandIn.viewModel<UnpairViewModel>()
        var finished = false
        // Joined as UnpairFragment joins them.
        vm.getBaseResponseLiveData2().observeForever { vm.handleUnpairResponse(it.first, it.second) }
        vm.getDeactivateLiveData().observeForever { vm.deleteDataCenters(it) }
        vm.getDialogVisibility().observeForever { vm.doDeactivate() }
        vm.getFinishLiveData().observeForever { finished = true }

        vm.onEvent(UnpairScreenEvent.OnUnpairDialogClicked(false))
        StandIn.waitFor { finished }

        assertTrue(device.deactivated)
        assertTrue(finished)
        assertFalse(StandIn.dataFetcher.isActivated())
        assertTrue(DataCenterManager.getUniquePrefixes().isEmpty())
    }

    @Test
    fun unpairFromHomesUnpairScreenOpensTheWelcomeScreen() {
        StandIn.paired(server)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val navHost = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.navigate(R.id.unpairDeviceFragment)
        StandIn.waitFor { navHost.childFragmentManager.primaryNavigationFragment is UnpairFragment }
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!

        // The confirmation dialog's Unpair.
        ViewModelProvider(screen)[UnpairViewModel::class.java].onEvent(UnpairScreenEvent.OnUnpairDialogClicked(false))
        StandIn.waitFor { home.isFinishing }

        assertTrue(home.isFinishing)
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}
