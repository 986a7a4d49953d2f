/*
 * Drives the wallet view models on a VerifyActivity host against a WalletServer whose base URL
 * replaces the region's, with the network marked online. pairedHome pairs through
 * OnBoardingViewModel and opens the credentials home. receive has the server issue credentials and
 * waits until the home list shows them. Each test then works one screen's view model and checks
 * both that view model and the server's pairings or presentations. Every wait polls the main
 * looper with a 30-second limit, and tearDown clears the override before stopping the server.
 */
package com.teltatec.v2.wallet

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.teltatec.did.sdk.types.Claim
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel
import com.teltatec.v2.wallet.walletscreens.details.DetailsAction
import com.teltatec.v2.wallet.walletscreens.details.DetailsViewModel
import com.teltatec.v2.wallet.walletscreens.expiredList.ExpiredListAction
import com.teltatec.v2.wallet.walletscreens.expiredList.ExpiredListViewModel
import com.teltatec.v2.wallet.walletscreens.removecreds.RemoveCredsEvent
import com.teltatec.v2.wallet.walletscreens.removecreds.RemoveCredsViewModel
import com.teltatec.v2.wallet.walletscreens.share.ShareCredsViewModel
import com.teltatec.v2.wallet.walletscreens.share.ShareMessage
import com.teltatec.v2.wallet.walletscreens.share.components.ShareCardState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.wallet.WalletServer

/**
 * The wallet's view models as the app injects them (hosted on one of the app's Hilt activities),
 * over the wallet SDK replacement and its server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    /**
     * Created anew in setUp before each test and stopped in tearDown.
     */
    private lateinit var server: WalletServer
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        server = WalletServer()
        // Set before the host activity is built, so nothing in the test reaches the wallet before
        // the server's URL is in place.
        PingOneRegion.setBaseUrlOverride(server.baseUrl)
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        // INTERNET and VALIDATED are both added, so the active network's capabilities report a
        // validated internet connection.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // Serves only as the ViewModelProvider owner; every view model in a test comes from this
        // one activity.
        host = Robolectric.buildActivity(VerifyActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        PingOneRegion.setBaseUrlOverride(null)
        server.stop()
    }

    /**
     * Asking the same host twice for one type returns the same instance, so the home returned by
     * pairedHome and a later vm call share state.
     */
    private inline fun <reified T : ViewModel> vm(): T = ViewModelProvider(host)[T::class.java]

    /**
     * Polls done under a 30-second wall-clock limit, running due main-looper work and then
     * sleeping 50 ms per pass; the final assertion carries what as its message.
     */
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
        // The server creates the pairing request, and the onboarding view model handles it as a
        // scanned wallet QR.
        vm<OnBoardingViewModel>().handleWalletQr(server.createPairingRequest(), host)
        val home = vm<CredsHomeViewModel>()
        home.startObservingCredentials()
        // Both sides must agree: the server has recorded a pairing and home no longer reports
        // unpaired.
        waitFor("paired") { server.pairings.isNotEmpty() && !home.uiStateFlow.value.isUnpaired }
        // Called only once the pairing is seen; the home view model is then handed to the test.
        home.launchWalletFlow(host, null)
        return home
    }

    /** The server issues the credentials; the wallet's polling brings them to the home list. */
    private fun CredsHomeViewModel.receive(vararg types: String): List<Claim> {
        // single() throws unless exactly one pairing exists, which is what pairedHome leaves
        // behind.
        val holder = server.pairings.values.single()
        // Each claim carries its type both as credential type and as a type entry in its data,
        // which the details test reads back.
        val claims = types.map { server.issueCredential(holder, it, mapOf("name" to "Ada", "type" to it)) }
        // The claims are returned in the order of types, so callers can destructure them, for
        // example (card, licence) for EmployeeCard and DriverLicence.
        waitFor("listed") { cards.value.map { it.id }.containsAll(claims.map { it.id.toString() }) }
        return claims
    }

    @Test
    fun pairsFromTheQrAndTheHomeListsTheCredentialsIssued() {
        val home = pairedHome()
        val (card) = home.receive("EmployeeCard")
        // The pending list must hold exactly the one issued card, compared by id.
        assertEquals(listOf(card.id.toString()), home.getPendingCards().value.map { it.id })
        assertFalse(home.uiStateFlow.value.isUnpaired)
    }

    @Test
    fun theDetailsScreenShowsACredentialAndDeletesIt() {
        val home = pairedHome()
        val (card, licence) = home.receive("EmployeeCard", "DriverLicence")

        val details = vm<DetailsViewModel>()
        details.loadData(card.id.toString())
        waitFor("details shown") { details.uiState.value.claim?.id == card.id }
        assertEquals("EmployeeCard", details.uiState.value.claim!!.data["type"])
        // DeleteCard alone does not delete; ConfirmDeleteCard follows, as the dialog's
        // confirmation would.
        details.onAction(DetailsAction.DeleteCard)
        details.onAction(DetailsAction.ConfirmDeleteCard)
        // navigateBack must be set at once, while removal from home's list is waited for below;
        // afterwards only the licence remains.
        assertTrue(details.uiState.value.navigateBack)
        waitFor("deleted") { home.cards.value.map { it.id } == listOf(licence.id.toString()) }
    }

    @Test
    fun revokedCredentialsAreListedApartAndDeletedTogether() {
        val home = pairedHome()
        // Three credentials are issued and two revoked, so the expired list must reach 2 while the
        // pending list keeps only kept.
        val (kept, first, second) = home.receive("EmployeeCard", "DriverLicence", "Membership")
        server.revokeCredential(first)
        server.revokeCredential(second)
        val expired = vm<ExpiredListViewModel>()
        waitFor("revoked listed") { expired.uiStateFlow.value.revokedCredentialItems.size == 2 }
        assertEquals(listOf(kept.id.toString()), home.getPendingCards().value.map { it.id })

        // Both revoked items are marked by id, the marked ones are deleted and the deletion
        // confirmed; kept must then be home's only card.
        expired.dispatch(ExpiredListAction.ItemChecked(first.id.toString(), true))
        expired.dispatch(ExpiredListAction.ItemChecked(second.id.toString(), true))
        expired.dispatch(ExpiredListAction.DeleteMarkedItems)
        expired.dispatch(ExpiredListAction.DeleteConfirmed)
        waitFor("revoked deleted") { expired.uiStateFlow.value.revokedCredentialItems.isEmpty() }
        assertEquals(listOf(kept.id.toString()), home.cards.value.map { it.id })
    }

    @Test
    fun sharesTheRequestedClaimsOfTwoCredentialsWithTheVerifier() {
        val home = pairedHome()
        home.receive("EmployeeCard", "DriverLicence")
        val share = vm<ShareCredsViewModel>()
        // The request asks for the name claim of both credential types, and one share card per
        // type is expected.
        server.createShareRequest(server.pairings.values.single(), listOf("EmployeeCard", "DriverLicence"), listOf("name"))
        waitFor("request shown") { share.shareCards.value.size == 2 }

        val pages = share.shareCards.value.filterIsInstance<ShareCardState.OneCard>()
        // Each single-credential page gets an empty key set; the presentation that then reaches
        // the server must hold both credentials.
        pages.forEach { share.updateSelectedKeys(emptySet(), it) }
        waitFor("presented") { server.presentations.isNotEmpty() }
        waitFor("success shown") { share.viewState.value.fullScreenMessageType == ShareMessage.SuccessMessage }
        assertEquals(2, server.presentations.single().credentials.size)
    }

    @Test
    fun sharesTheCredentialChosenAmongTwoOfTheRequestedType() {
        val home = pairedHome()
        val holder = server.pairings.values.single()
        // Two credentials of the same type, told apart only by their name.
        val issued = listOf("Ada", "Grace").map { server.issueCredential(holder, "EmployeeCard", mapOf("name" to it)) }
        waitFor("listed") { home.cards.value.map { it.id }.containsAll(issued.map { it.id.toString() }) }
        val share = vm<ShareCredsViewModel>()
        server.createShareRequest(holder, listOf("EmployeeCard"), listOf("name"))
        // Two cards, as the casts below expect: at index 0 the chooser between the two, at index 1
        // a single card.
        waitFor("chooser shown") { share.shareCards.value.size == 2 }

        // The chooser offers both; the user picks the one not preselected.
        val chooser = share.shareCards.value[0] as ShareCardState.MultipleCards
        // single picks the one claim whose id differs from the preselected option and fails unless
        // exactly one does.
        val chosen = chooser.credentialMatcherResult.claims.single { it.id.toString() != chooser.selectedOptionId }
        share.updateMultipleCard(chooser.copy(selectedOptionId = chosen.id.toString()))
        share.updateSelectedKeys(emptySet(), share.shareCards.value[1] as ShareCardState.OneCard)
        waitFor("presented") { server.presentations.isNotEmpty() }
        val name = chosen.data["name"] as String
        // The quoted name must appear in the JSON of the one presented credential, which shows
        // that the chosen credential was sent and not the preselected one.
        assertTrue(server.presentations.single().credentials.single().toJson().contains("\"$name\""))
    }

    @Test
    fun removingAllWalletDataUnpairsAndEmptiesTheWallet() {
        val home = pairedHome()
        home.receive("EmployeeCard")
        val remove = vm<RemoveCredsViewModel>()
        // Remove, then the confirmation, as the screen's button and dialog send them.
        remove.onAction(RemoveCredsEvent.UserClickedRemove)
        remove.onAction(RemoveCredsEvent.RemoveDialogConfirmed)
        waitFor("removed") { remove.state.value.navigateBack }
        // Removing the wallet data must leave home unpaired with an empty card list.
        assertTrue(home.uiStateFlow.value.isUnpaired)
        assertTrue(home.cards.value.isEmpty())
    }
}
