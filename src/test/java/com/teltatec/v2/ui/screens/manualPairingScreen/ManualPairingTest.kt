/*
 * Drives the manual pairing screen of OnBoardingActivity under Robolectric. Each test launches the
 * activity with the fragmentId extra set to manualPairingFragment, types into the field tagged
 * enterPairingKeyEditText and reads or clicks manualPairingPairButton. The pairing tests start a
 * StandIn server first and take an activation code from it. They stop the server only after the
 * activity scenario has closed. Between the click and the assertions they call StandIn.waitFor
 * with the condition they then assert.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.teltatec.pingid.R
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.OnBoardingActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ManualPairingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pairIsOfferedOnlyForAKeyOfTwelveAcceptedCharacters() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity::class.java)
            .putExtra("fragmentId", R.id.manualPairingFragment)
        ActivityScenario.launch<OnBoardingActivity>(intent).use {
            // The true argument searches the unmerged semantics tree, so the field's own node is
            // found even where a parent merges it.
            val field = compose.onNodeWithTag("enterPairingKeyEditText", true)
            field.performTextInput("1234-5678-901")
            compose.onNodeWithTag("manualPairingPairButton").assertIsNotEnabled()
            // Replacement rather than input, so the field holds exactly the 12-digit key instead
            // of the two strings joined.
            field.performTextReplacement("1234-5678-9012")
            compose.onNodeWithTag("manualPairingPairButton").assertIsEnabled()
        }
    }

    /** The manual pairing screen, as onboarding opens it. */
    private fun onManualPairing(block: () -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity::class.java)
            .putExtra("fragmentId", R.id.manualPairingFragment)
        // use closes the scenario once block returns, so block runs while the activity is live and
        // code after the call runs with it closed.
        ActivityScenario.launch<OnBoardingActivity>(intent).use { block() }
    }

    /** A typed key that the server issued pairs the device. */
    @Test
    fun typedIssuedKeyPairsTheDevice() {
        val server = StandIn.start()
        onManualPairing {
            compose.onNodeWithTag("enterPairingKeyEditText", true).performTextInput(server.issueActivationCode("acme", "alice"))
            compose.onNodeWithTag("manualPairingPairButton").performClick()
            // The assertions below repeat this condition, so a wait that ends without it still
            // fails there; single() additionally requires exactly one device on the server.
            StandIn.waitFor { StandIn.dataFetcher.isActivated() && server.devices().any { "acme" in it.orgs } }
            assertTrue(StandIn.dataFetcher.isActivated())
            assertTrue("acme" in server.devices().single().orgs)
        }
        server.stop()
    }

    /** After a key that the server does not know, the issued key typed in the same field pairs. */
    @Test
    fun issuedKeyPairsAfterAWrongOne() {
        val server = StandIn.start()
        onManualPairing {
            val field = compose.onNodeWithTag("enterPairingKeyEditText", true)
            // Twelve plain digits, a key the server never issued.
            field.performTextInput("999999999999")
            compose.onNodeWithTag("manualPairingPairButton").performClick()
            StandIn.waitFor { compose.onAllNodesWithText(StandIn.app.getString(R.string.enter_activation_code_incorrect_act_code)).fetchSemanticsNodes().isNotEmpty() }
            // The error toast's time passes, as the screen waits before it offers Pair again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // Replacing, not appending, so the wrong key is not left in front of the issued one.
            field.performTextReplacement(server.issueActivationCode("acme", "alice"))
            compose.onNodeWithTag("manualPairingPairButton").performClick()
            StandIn.waitFor { server.devices().any { "acme" in it.orgs } }
            assertTrue(server.devices().any { "acme" in it.orgs })
        }
        server.stop()
    }
}
