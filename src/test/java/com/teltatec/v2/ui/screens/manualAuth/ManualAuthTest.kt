/*
 * Drives the manual-code screen's view model with an offline organisation set up through StandIn,
 * and collects the codes it publishes on the event bus. A typed key yields a 6-digit code whose
 * counter is the key's digits. A key that the screen rejects publishes nothing and sets an error
 * message instead. Observers are removed at the end of each test, and main-looper idles deliver
 * the bus posts and the view model's work.
 */
package com.teltatec.v2.ui.screens.manualAuth

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alveria.access.Organization
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.screens.manualAuth.enterKey.EnterKeyAction
import com.teltatec.v2.ui.screens.manualAuth.enterKey.ManualAuthEnterCodeViewModel
import datacenter.DataCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import servers.alveria.Jose

@RunWith(RobolectricTestRunner::class)
class ManualAuthTest {

    @Test
    fun typedKeyAndChosenOrgGiveTheOfflineCodeAndAWrongKeyTheError() {
        val sid = "offline-sid-of-acme-0123456789"
        // This sid's bytes are used below as the HOTP secret.
        StandIn.offlineOrg(sid)

        val activity = Robolectric.buildActivity(ManualAuthActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ManualAuthEnterCodeViewModel::class.java]
        val orgs = listOf(Organization("acme", "Acme", null, null, null, DataCenter.US.prefix),
            Organization("other", "Other", null, null, null, DataCenter.US.prefix))
        // Two organisations are offered, and Acme is the one chosen.
        viewModel.initialize("Acme", "acme", DataCenter.US.prefix, orgs, null)
        val codes = mutableListOf<String?>()
        val observer = Observer<String?> { codes.add(it) }
        // filterNotNull keeps nulls on the bus out of the checks.
        PingIdEventBus.observeStringForever(observer)

        viewModel.onEvent(EnterKeyAction.ManualCode("1234-5678 9015"))
        viewModel.onEvent(EnterKeyAction.UserClickedOnGenerate(activity))
        ShadowLooper.idleMainLooper()
        // Spaces and dashes drop out, so "1234-5678 9015" becomes counter 123456789015.
        assertEquals(listOf(Jose.hotp(sid.toByteArray(), 123456789015L, 6)), codes.filterNotNull())
        assertTrue(viewModel.otpState.errorMessage.isNullOrEmpty())

        // This key differs from the accepted one only in its last digit, and it is expected to
        // give an error.
        viewModel.onEvent(EnterKeyAction.ManualCode("123456789010"))
        viewModel.onEvent(EnterKeyAction.UserClickedOnGenerate(activity))
        ShadowLooper.idleMainLooper()
        assertTrue(!viewModel.otpState.errorMessage.isNullOrEmpty())
        PingIdEventBus.removeStringObserver(observer)
    }

    @Test
    fun aKeyShorterThanTwelveDigitsIsRefusedAsAWrongKeyIs() {
        StandIn.offlineOrg("offline-sid-of-acme-0123456789")
        val activity = Robolectric.buildActivity(ManualAuthActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ManualAuthEnterCodeViewModel::class.java]
        viewModel.initialize("Acme", "acme", DataCenter.US.prefix,
            listOf(Organization("acme", "Acme", null, null, null, DataCenter.US.prefix)), null)
        val codes = mutableListOf<String?>()
        val observer = Observer<String?> { codes.add(it) }
        PingIdEventBus.observeStringForever(observer)

        // Five digits, below the twelve that the accepted key has.
        viewModel.onEvent(EnterKeyAction.ManualCode("12345"))
        viewModel.onEvent(EnterKeyAction.UserClickedOnGenerate(activity))
        ShadowLooper.idleMainLooper()
        PingIdEventBus.removeStringObserver(observer)
        // (The bus's clearing post is delivered, as the next test's codes need.)
        ShadowLooper.idleMainLooper()
        // Asserted after the removal and the second idle, so nothing published later is counted.
        assertEquals(emptyList<String>(), codes.filterNotNull())
        assertTrue(!viewModel.otpState.errorMessage.isNullOrEmpty())
    }
}
