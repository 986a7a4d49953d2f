/*
 * Opens offline-auth links in DeepLinkingActivity and checks what it starts: HomeActivity carrying
 * the one-time code under OTP_COUNTER_EXTRA, or an empty string when the code is unreadable or
 * fails its check. The open helper first resolves each intent through the package manager, so
 * every link is also shown to be routed here by the manifest. The first test then follows the code
 * from home's accounts tab on to ManualAuthActivity.
 */
package com.alveria.access

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.alveria.app.PingIdApplication
import androidx.lifecycle.ViewModelProvider
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.alveria.Jose

@RunWith(RobolectricTestRunner::class)
class DeepLinkingActivityTest {

    /**
     * Builds and sets up the activity for the link, then returns the intent it started, or null if
     * it started none.
     */
    private fun open(link: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The link reaches this screen through the manifest, as one opened from another app.
        assertEquals(DeepLinkingActivity::class.java.name, PingIdApplication.getInstance().packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val activity = Robolectric.buildActivity(DeepLinkingActivity::class.java, intent).setup().get()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun offlineAuthLinkYieldsTheCodeOnTheManualAuthScreen() {
        PingIdApplication.getInstance().appSettings.activate()
        // The paired org's SID, as the server's local fallback data hands it.
        val sid = "offline-sid-of-acme-0123456789"
        StandIn.offlineOrg(sid)

        // The link carries the key as Base64 text of its decimal digits, and that same number is
        // the HOTP counter for the expected code.
        val link = Base64.encodeToString("123456789015".toByteArray(), Base64.NO_WRAP)
        // Both the https form and the authapp scheme resolve to this activity; the !! fails the
        // test if nothing was started.
        val home = open("https://idp.example/app/offlineauth?code=$link")!!
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // A six-digit HOTP over the SID bytes with the key as counter, so the assertion ties the
        // activity's output to the SID that offlineOrg stored.
        val code = Jose.hotp(sid.toByteArray(), 123456789015L, 6)
        assertEquals(code, home.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA))
        // A key failing its check digit reaches home empty.
        val bad = Base64.encodeToString("123456789010".toByteArray(), Base64.NO_WRAP)
        assertEquals("", open("authapp://offlineauth?code=$bad")!!.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA))

        // Home's accounts tab hands the code to the manual auth screen.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        val accounts = ViewModelProvider(activity)[AuthenticationHomeViewModel::class.java]
        // Runs up to fifty queued main-looper tasks, so the home screen's startup work, including
        // the biometric check, runs before the flag is read.
        repeat(50) { shadowOf(activity.mainLooper).runOneTask() }
        // Past the biometric gate where the device has one.
        if (accounts.navigateToBiometricsScreenFlag.value == true) accounts.onBiometricsSuccess()
        // Runs the tasks queued after the biometric step, by which time the accounts tab should
        // have started the manual auth screen.
        repeat(50) { shadowOf(activity.mainLooper).runOneTask() }
        val manualAuth = shadowOf(activity).nextStartedActivity!!
        assertEquals(ManualAuthActivity::class.java.name, manualAuth.component?.className)
        // The manual auth screen receives the same code under a plain string key, not the
        // deep-link activity's constant.
        assertEquals(code, manualAuth.getStringExtra("DEEP_LINK_EXTRA_OTP"))
    }

    @Test
    fun anOfflineAuthLinkWithNoReadableCodeOpensHomeEmptyAndFinishes() {
        PingIdApplication.getInstance().appSettings.activate()
        // A code cut short (five Base64 characters, which the decoder refuses) and the bare link.
        for (link in listOf("authapp://offlineauth?code=12345", "authapp://offlineauth")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            assertEquals(DeepLinkingActivity::class.java.name, PingIdApplication.getInstance().packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
            val activity = Robolectric.buildActivity(DeepLinkingActivity::class.java, intent).setup().get()
            // The link string is the assertion message, so a failure names the input that broke.
            assertTrue(link, activity.isFinishing)
            val home = shadowOf(activity).nextStartedActivity!!
            assertEquals(HomeActivity::class.java.name, home.component?.className)
            // This checks for an empty string rather than null, so the extra must be present but
            // empty, not left out.
            assertEquals("", home.getStringExtra(DeepLinkingActivity.OTP_COUNTER_EXTRA))
        }
    }
}
