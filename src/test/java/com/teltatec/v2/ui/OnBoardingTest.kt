/*
 * Drives the onboarding activity under Robolectric, launching it at its default screen or at a
 * destination passed through the "fragmentId" extra. Tests then tap Compose nodes by test tag and
 * check where the navigation controller ends up. Each test must call launch before anything else,
 * because the shared scenario is a lateinit that both currentDestination and the @After close
 * read. Compose waits for idle between a tap and the destination check, so the navigation has been
 * applied before it is read.
 */
package com.teltatec.v2.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import org.robolectric.annotation.GraphicsMode
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.teltatec.pingid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<OnBoardingActivity>

    /**
     * A null fragmentId leaves the extra off, so the activity picks its own first screen.
     */
    private fun launch(fragmentId: Int? = null) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity::class.java)
        fragmentId?.let { intent.putExtra("fragmentId", it) }
        scenario = ActivityScenario.launch(intent)
    }

    @After
    fun close() = scenario.close()

    /**
     * Reads the destination on the main thread inside onActivity and carries it out through a
     * local var; null means the controller has no current destination.
     */
    private fun currentDestination(): Int? {
        var id: Int? = null
        scenario.onActivity {
            id = (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController.currentDestination?.id
        }
        return id
    }

    @Test
    fun welcomeContinueGoesToPairingWhenPushIsUnavailable() {
        // No Play services here: the welcome screen treats the permission as not required.
        launch()
        compose.onNodeWithTag("welcomeNextButton").performClick()
        compose.waitForIdle()
        assertEquals(R.id.pairingFragment, currentDestination())
    }

    /**
     * Native graphics mode gives real text measurement, so the bounding boxes read below match
     * actual characters.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun welcomeTermsLinkOpensTheTermsOfService() {
        launch()
        val text = compose.onNodeWithTag("termsOfServiceSectionText", true)
        val layouts = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
        // The GetTextLayoutResult semantics action fills the list with the text's layout; only the
        // first entry is used.
        text.fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // A tap on the "terms of service" link part of the sentence.
        val link = layouts[0].layoutInput.text.indexOf("terms of service") + 3
        // Adding 3 to the phrase's start index puts the tap on a character well inside the link.
        // For example, a phrase starting at index 20 gives a tap on character 23.
        text.performTouchInput { click(layouts[0].getBoundingBox(link).center) }
        compose.onNodeWithText(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.terms_of_service_alert_title)).assertExists()
    }

    @Test
    fun notificationScreenAsksForThePermissionAndGoesOnToPairingWhenDenied() {
        launch(R.id.notificationFragment)
        compose.onNodeWithTag("notificationsContinueButton").performClick()
        compose.waitForIdle()
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // The request must name exactly this one permission, in a list of one.
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
            // The denial is fed back with the request's own code, so the activity can match it to
            // its pending request.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        compose.waitForIdle()
        assertEquals(R.id.pairingFragment, currentDestination())
    }

    @Test
    fun enablePushSkipGoesToPairing() {
        launch(R.id.enablePushFragment)
        compose.onNodeWithTag("enablePushSkipButton").performClick()
        compose.waitForIdle()
        assertEquals(R.id.pairingFragment, currentDestination())
    }
}
