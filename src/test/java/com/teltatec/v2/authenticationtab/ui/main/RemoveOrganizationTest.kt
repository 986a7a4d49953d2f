/*
 * Pairs the app with the StandIn server's "acme" organisation, then removes it through
 * AuthenticationHomeViewModel. It checks that the server's device, the view model's account list
 * and DataCenterManager's prefixes all drop it. A new server starts for each test instance, and
 * stop runs after each test.
 */
package com.teltatec.v2.authenticationtab.ui.main

import com.teltatec.v2.repositories.StandIn
import datacenter.DataCenterManager
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Removing one organisation sends deactivate for its alias and drops it from the app. */
@RunWith(RobolectricTestRunner::class)
class RemoveOrganizationTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun removedOrganisationLeavesServerAndList() {
        val device = StandIn.paired(server)
        val vm = StandIn.viewModel<AuthenticationHomeViewModel>()
        // Collecting keeps accounts subscribed, so its value can update while the test waits.
        // Unconfined starts the collector at once on the calling thread, and the job is cancelled
        // once the removal is seen.
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) { vm.accounts.collect {} }
        StandIn.waitFor { vm.accounts.value.any { it.id == "acme" } }

        // The account to remove is chosen with updateClickedAccount before removeAccount, which
        // takes no argument.
        vm.updateClickedAccount(vm.accounts.value.single { it.id == "acme" })
        vm.removeAccount()
        // StandIn.waitFor returns after 40 s without failing, so the asserts below report which
        // side kept the organisation.
        StandIn.waitFor { "acme" !in device.orgs && vm.accounts.value.none { it.id == "acme" } }
        job.cancel()

        assertFalse("acme" in device.orgs)
        assertTrue(vm.accounts.value.none { it.id == "acme" })
        assertTrue(DataCenterManager.getUniquePrefixes().isEmpty())
    }
}
