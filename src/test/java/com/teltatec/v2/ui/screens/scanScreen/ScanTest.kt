package com.teltatec.v2.ui.screens.scanScreen

import android.Manifest
import android.content.Intent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.teltatec.pingid.R
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: the camera shows the QR code of an activation code that the server issued; the device pairs. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun scannedActivationQrPairsTheDevice() {
        shadowOf(StandIn.app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(StandIn.app, OnBoardingActivity::class.java).putExtra("fragmentId", R.id.scanFragment)
        ActivityScenario.launch<OnBoardingActivity>(intent).use {
            compose.waitForIdle()
            val qr = server.activationQrFile(server.issueActivationCode("acme", "alice"))
            assertTrue(ProcessCameraProvider.feed(qr))
            StandIn.waitFor { StandIn.dataFetcher.isActivated() && server.devices().any { "acme" in it.orgs } }
            assertTrue(server.devices().single().orgs.contains("acme"))
        }
    }
}
