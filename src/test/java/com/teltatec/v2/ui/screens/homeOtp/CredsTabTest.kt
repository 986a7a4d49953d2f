/*
 * Pairs the home screen's wallet with a local wallet server, has the server issue one credential,
 * and checks that the Credentials tab lists it. Setup points the region base URL at the server,
 * marks the device as secured by a screen lock and reports a validated internet connection.
 * Teardown clears the override and stops the server. Waits poll with the main looper drained on
 * each check, so work posted to it keeps moving.
 */
package com.teltatec.v2.ui.screens.homeOtp

import android.app.KeyguardManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.alveria.app.PingIdApplication
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion
import com.teltatec.v2.ui.OnBoardingViewModel
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.wallet.WalletServer

/** The bottom bar's Credentials tab opens the credentials home, listing what the wallet server issued. */
@RunWith(RobolectricTestRunner::class)
class CredsTabTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = WalletServer()

    @Before
    fun online() {
        // Regions then resolve to the local server until stop resets the override to null.
        PingOneRegion.setBaseUrlOverride(server.baseUrl)
        // A phone with a screen lock: without one the wallet keeps its credentials locked.
        shadowOf(PingIdApplication.getInstance().getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        val cm = PingIdApplication.getInstance().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @After
    fun stop() {
        PingOneRegion.setBaseUrlOverride(null)
        server.stop()
    }

    /**
     * Each check first runs pending main-looper tasks. If condition stays false for 30 seconds,
     * waitUntil throws and the test fails.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun theCredentialsTabListsTheIssuedCredential() {
        lateinit var home: HomeActivity
        ActivityScenario.launch(HomeActivity::class.java).onActivity { home = it }
        // Hands the server's pairing request to the onboarding view model as if it had been
        // scanned.
        ViewModelProvider(home)[OnBoardingViewModel::class.java].handleWalletQr(server.createPairingRequest(), home)
        until { server.pairings.isNotEmpty() }
        // single() requires exactly one pairing to be recorded on the server.
        server.issueCredential(server.pairings.values.single(), "EmployeeCard", mapOf("name" to "Alice"))

        // Main-looper time passes (a device's uptime is past the click debounce window).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("Credentials").performClick()
        // No assertion follows, because the wait itself fails the test if no node's content
        // description contains EmployeeCard.
        until { compose.onAllNodesWithContentDescription("EmployeeCard", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
