package com.teltatec.v2.ui.screens.unpairScreen

import com.teltatec.v2.repositories.StandIn
import datacenter.DataCenterManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: unpair sends deactivate to each data center and the app returns to its unpaired state. */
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
}
