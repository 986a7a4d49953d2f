/*
 * Covers two ways the scan screen obtains an activation: a QR image handed to
 * ProcessCameraProvider.feed while OnBoardingActivity shows scanFragment, and a pushauth value
 * passed in the intent extras. The StandIn server is a property, and JUnit creates a fresh
 * instance per test, so each test gets its own server, stopped in stop(). The second test also
 * runs an AuthPushServer and reads its outcome through the Hilt data repository.
 */
package com.teltatec.v2.ui.screens.scanScreen

import android.Manifest
import android.content.Intent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.teltatec.pingid.R
import com.teltatec.v2.repositories.StandIn
import app.di2.DataRepositoryEntryPoint
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.navigation.Destination
import dagger.hilt.android.EntryPointAccessors
import host.FcmTokens
import host.PlayServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.authpush.AuthPushServer

/** The camera shows the QR code of an activation code that the server issued; the device pairs. The same from a link opened from outside. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun scannedActivationQrPairsTheDevice() {
        // Granted before launch, so the permission is already held when the screen opens.
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(StandIn.app, OnBoardingActivity::class.java).putExtra("fragmentId", R.id.scanFragment)
        ActivityScenario.launch<OnBoardingActivity>(intent).use {
            compose.waitForIdle()
            // The code is issued only after launch and waitForIdle, while the scan screen is
            // showing; feed returning false fails the test at once.
            val qr = server.activationQrFile(server.issueActivationCode("acme", "alice"))
            assertTrue(ProcessCameraProvider.feed(qr))
            StandIn.waitFor { StandIn.dataFetcher.isActivated() && server.devices().any { "acme" in it.orgs } }
            assertTrue(server.devices().single().orgs.contains("acme"))
        }
    }

    @Test
    @Config(shadows = [PlayServices::class, FcmTokens::class])
    fun pushauthLinkFromOutsideOnAPairedDeviceAddsTheAccount() {
        // Stopped in the finally below, so a failed wait or assertion does not leave it running.
        val authPush = AuthPushServer.start()
        try {
            // A device with push: Play services and the notification permission.
            shadowOf(StandIn.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // What PairingIntentManager hands to onboarding for a pushauth:// link on a paired device.
            val intent = Intent(StandIn.app, OnBoardingActivity::class.java).putExtra("source", Destination.EXTERNAL.ordinal)
                .putExtra("forge_rock_qr_value", authPush.issueUri("Hooli", "carol")).putExtra("fragmentId", R.id.scanFragment)
            ActivityScenario.launch<OnBoardingActivity>(intent).use {
                // The repository is taken from the application's Hilt component through its entry
                // point; the test then requires exactly one account, not merely some.
                val sdk = EntryPointAccessors.fromApplication(StandIn.app, DataRepositoryEntryPoint::class.java).dataRepository()
                StandIn.waitFor { sdk.getAllAccounts().isNotEmpty() }
                assertEquals(1, sdk.getAllAccounts().size)
            }
        } finally { authPush.stop() }
    }
}
