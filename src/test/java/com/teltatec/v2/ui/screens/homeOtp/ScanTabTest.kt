/*
 * Opens the Scan tab of the home activity, shows the camera a QR image holding an otpauth URI, and
 * expects navigation to move to the accounts home once the account is added. Network access and
 * camera permission are granted first. Progress is driven by running main-looper tasks between
 * short real-time sleeps.
 */
package com.teltatec.v2.ui.screens.homeOtp

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.navigation.fragment.NavHostFragment
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.ui.navigation.NavItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.alveria.QrImage

/** An account paired from home's Scan tab brings the user back to the accounts tab. */
@RunWith(RobolectricTestRunner::class)
class ScanTabTest {

    @Test
    fun anAccountScannedOnTheScanTabReturnsToTheAccountsTab() {
        val app = PingIdApplication.getInstance()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Goes through the same handler that a bottom bar tap uses.
        activity.onBottomNavigationClick(NavItem.ScanItem, false)
        repeat(300) { shadowOf(activity.mainLooper).runOneTask() }
        assertEquals(R.id.scanFragment, nav.currentDestination?.id)
        // The PNG is written to a temp file for the camera provider to read.
        val qr = File.createTempFile("otpauth", ".png").apply { writeBytes(QrImage.png("otpauth://totp/Acme:bob?secret=JBFHX9CSUMMI2IFV&issuer=Acme")) }
        // The camera is on once the screen has bound it; then the account is added and the tab changes.
        val deadline = System.nanoTime() + 30_000_000_000L
        // Both waits share one 30-second deadline. Each round sleeps 20 ms and runs up to 50
        // main-looper tasks.
        fun until(done: () -> Boolean) {
            while (!done() && System.nanoTime() < deadline) { Thread.sleep(20); repeat(50) { shadowOf(activity.mainLooper).runOneTask() } }
        }
        // feed returns true once a bound camera accepts the image, so this waits for the scan
        // screen to bind the camera.
        until { ProcessCameraProvider.feed(qr) }
        until { nav.currentDestination?.id == R.id.authenticationHomeFragment }
        // Repeats the check so that a timed-out wait fails here.
        assertEquals(R.id.authenticationHomeFragment, nav.currentDestination?.id)
    }
}
