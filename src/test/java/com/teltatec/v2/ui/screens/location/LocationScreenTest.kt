/*
 * Shows the location screen over the pairing screen of the onboarding activity, and checks that
 * tapping Continue returns to pairing whether location is already granted or refused. A shared
 * helper does the launch, navigation, tap and final check. Each test only supplies how the device
 * answers in between.
 */
package com.teltatec.v2.ui.screens.location

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.teltatec.pingid.R
import com.teltatec.v2.ui.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun continueWithLocationAllowedReturnsToThePairing() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both location permissions are already granted, so nothing needs answering.
        continueOnTheLocationScreen {}
    }

    /** With nothing allowed, Continue asks the device for location; a refusal still returns to the pairing. */
    @Test
    fun continueAsksForLocationAndARefusalReturnsToThePairing() = continueOnTheLocationScreen {
        val request = shadowOf(it).lastRequestedPermission
        // Fine location must be among the permissions asked for, and others may be asked for too.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Every requested permission is denied, with one result per name so the two arrays line
        // up.
        it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }

    /** Taps Continue on the location screen over the pairing, lets [answer] answer the device, and expects the pairing back. */
    private fun continueOnTheLocationScreen(answer: (OnBoardingActivity) -> Unit) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, OnBoardingActivity::class.java).putExtra("fragmentId", R.id.pairingFragment)
        // use closes the scenario even when an assertion fails.
        ActivityScenario.launch<OnBoardingActivity>(intent).use { scenario ->
            fun nav(activity: OnBoardingActivity) = (activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            // The pairing asks for the location screen when the organisation collects location.
            scenario.onActivity { nav(it).navigate(R.id.locationFragment) }
            compose.onNodeWithTag("locationContinueButton").performClick()
            compose.waitForIdle()
            // Runs after the tap has settled, so any permission request is already recorded.
            scenario.onActivity { answer(it) }
            compose.waitForIdle()
            // The waitForIdle before this lets the answer's navigation finish.
            scenario.onActivity { assertEquals(R.id.pairingFragment, nav(it).currentDestination?.id) }
        }
    }
}
