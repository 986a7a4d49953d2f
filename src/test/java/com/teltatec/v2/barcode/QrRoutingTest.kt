/*
 * Launches OnBoardingActivity on its pairing fragment with a validated internet connection and
 * hands a code to OnBoardingViewModel.verifyQrCode. It then checks where each kind of code leads:
 * a verify link, an authenticator URI, a Base64 pairing-key query and plain text. Every test goes
 * through scanOnPairingHub, which runs the test's check while the scenario is still open.
 * startedActivity polls the activity's shadow for the intent of the expected screen.
 */
package com.teltatec.v2.barcode

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.teltatec.pingid.R
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A scanned code as the scanner hands it on: OnBoardingViewModel.verifyQrCode, on the pairing hub. */
@RunWith(RobolectricTestRunner::class)
class QrRoutingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun scanOnPairingHub(code: String, check: (OnBoardingActivity) -> Unit) {
        // Unlike StandIn.online, this adds NET_CAPABILITY_VALIDATED as well as internet to the
        // active network, before the activity is launched.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The fragmentId extra names R.id.pairingFragment, the screen the code is handed to.
        val intent = Intent(app, OnBoardingActivity::class.java).putExtra("fragmentId", R.id.pairingFragment)
        ActivityScenario.launch<OnBoardingActivity>(intent).use { scenario ->
            scenario.onActivity { ViewModelProvider(it)[OnBoardingViewModel::class.java].verifyQrCode(code, it) }
            // waitForIdle lets the Compose and main-looper work set off by verifyQrCode settle
            // before the activity is read back.
            compose.waitForIdle()
            // The activity is taken out in a second onActivity call, so check, which may sleep and
            // idle the main looper, runs outside that callback.
            lateinit var activity: OnBoardingActivity
            scenario.onActivity { activity = it }
            check(activity)
        }
    }

    @Test
    fun verifyLinkOpensVerification() = scanOnPairingHub("https://id.example/verify/abc123") {
        val started = startedActivity(it, VerifyActivity::class.java.name)
        // The scanned URL reaches VerifyActivity unchanged, in its verify_url extra.
        assertEquals("https://id.example/verify/abc123", started?.getStringExtra("verify_url"))
    }

    @Test
    fun authenticatorUriAddsTheAccountAndOpensHome() = scanOnPairingHub("otpauth://totp/Globex:dana?secret=JBFHX9CSUMMI2IFV&issuer=Globex") {
        assertNotNull(startedActivity(it, HomeActivity::class.java.name))
    }

    /** The intent that started [className], waiting up to 20 s; other starts are passed over. */
    private fun startedActivity(activity: OnBoardingActivity, className: String): Intent? {
        // With a 20 s budget and a 50 ms sleep, the loop makes about 400 passes at most.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // generateSequence drains nextStartedActivity until it returns null. Intents for other
            // classes are consumed along the way, so a later call cannot see them.
            generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className == className }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * The query holds a Base64 form of a pairing_key parameter. Only the auth type the view model
     * chose is checked, not how the pairing ends.
     */
    @Test
    fun pingOneKeyGoesToPingOnePairing() = scanOnPairingHub("https://pair.example/p?" + java.util.Base64.getEncoder().encodeToString("pairing_key=12ABCDEFGH3456".toByteArray())) {
        // PingOne's pairing runs (its server is not here, so it ends in the SDK's error).
        assertEquals(AuthType.PingOneF2F.instance, ViewModelProvider(it)[OnBoardingViewModel::class.java].getAuthType())
    }

    /**
     * Text of no known form must show the pairingErrorToast node. It is found in the unmerged tree
     * (the true argument), and its content description must be the invalid-QR string.
     */
    @Test
    fun unknownCodeShowsTheInvalidCodeError() = scanOnPairingHub("not a pairing code") {
        // The pairing hub shows an unrecognised code as an invalid QR code.
        compose.onNodeWithTag("pairingErrorToast", true).assertExists().assertContentDescriptionEquals(it.getString(R.string.qr_activation_invalid))
    }
}
