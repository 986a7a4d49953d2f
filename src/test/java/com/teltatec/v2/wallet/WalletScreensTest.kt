package com.teltatec.v2.wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel
import com.teltatec.v2.wallet.walletscreens.details.DetailsAction
import com.teltatec.v2.wallet.walletscreens.details.DetailsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.wallet.WalletServer

/**
 * The wallet's view models as the app injects them (hosted on one of the app's Hilt activities),
 * over the wallet SDK replacement and its server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private lateinit var server: WalletServer
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        server = WalletServer()
        PingOneRegion.setBaseUrlOverride(server.baseUrl)
        host = Robolectric.buildActivity(VerifyActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        PingOneRegion.setBaseUrlOverride(null)
        server.stop()
    }

    private inline fun <reified T : ViewModel> vm(): T = ViewModelProvider(host)[T::class.java]

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(what, done())
    }

    /** Scans the server's pairing QR the way onboarding does, then opens the credentials home. */
    private fun pairedHome(): CredsHomeViewModel {
        vm<OnBoardingViewModel>().handleWalletQr(server.createPairingRequest(), host)
        val home = vm<CredsHomeViewModel>()
        waitFor("paired") { home.prefsValue.isWalletPaired() && server.pairings.isNotEmpty() }
        home.startObservingCredentials()
        home.launchWalletFlow(host, null)
        return home
    }

    private fun CredsHomeViewModel.receive(type: String, data: Map<String, Any>): String {
        val claim = server.issueCredential(server.pairings.values.single(), type, data)
        launchWalletFlow(host, null)
        waitFor("$type listed") { cards.value.any { it.id == claim.id.toString() } }
        return claim.id.toString()
    }

    @Test
    fun pairsFromTheQrAndTheHomeListsTheCredentialsIssued() {
        val home = pairedHome()
        val card = home.receive("EmployeeCard", mapOf("name" to "Ada"))
        assertEquals(listOf(card), home.getPendingCards().value.map { it.id })
        assertEquals(false, home.uiStateFlow.value.isUnpaired)
    }

    @Test
    fun theDetailsScreenShowsACredentialAndDeletesIt() {
        val home = pairedHome()
        val card = home.receive("EmployeeCard", mapOf("name" to "Ada"))
        val licence = home.receive("DriverLicence", mapOf("class" to "B"))

        val details = vm<DetailsViewModel>()
        details.loadData(card)
        waitFor("details shown") { details.uiState.value.claim?.id?.toString() == card }
        assertEquals(mapOf("name" to "Ada"), details.uiState.value.claim!!.data)
        details.onAction(DetailsAction.DeleteCard)
        details.onAction(DetailsAction.ConfirmDeleteCard)
        assertTrue(details.uiState.value.navigateBack)
        waitFor("deleted") { home.cards.value.map { it.id } == listOf(licence) }
    }
}
