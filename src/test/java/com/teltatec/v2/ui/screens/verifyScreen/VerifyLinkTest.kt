/*
 * Runs VerifyActivity against a VerifyServer whose URL becomes the verify client's service URL at
 * construction, so each test instance has its own server and override. verify() launches the
 * activity with an optional link, presses Continue and optionally feeds a scanned QR. It then
 * advances the looper until the caller's condition on VerifyViewModel holds. The tests read UI and
 * toast state from the returned view model.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import servers.verify.VerifyServer
import com.teltatec.sdk.pingoneverify.PingOneVerifyClient

/** The verify SDK stand-in looks a link's transaction up at the verify service: its stand-in answers. */
@RunWith(RobolectricTestRunner::class)
class VerifyLinkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = VerifyServer.start().also { PingOneVerifyClient.setServiceUrlOverride(it.url) }

    @After
    fun stop() = server.stop()

    /**
     * Returns the view model even if done never held within 15 seconds, leaving the failure to the
     * caller's assertions; link is null on the scan-only path.
     */
    private fun verify(link: String?, scanned: String? = null, done: (VerifyViewModel) -> Boolean): VerifyViewModel {
        // Frames only as the clock passes them: the progress bar's endless animation would hold the looper.
        ShadowChoreographer.setPaused(true)
        // A null link still goes in as the verify_url extra, with a null value.
        val screen = Robolectric.buildActivity(VerifyActivity::class.java,
            Intent(app, VerifyActivity::class.java).putExtra("verify_url", link)).setup().get()
        val vm = ViewModelProvider(screen)[VerifyViewModel::class.java]
        vm.onEvent(VerifyEvent.UserClickedOnContinue)
        shadowOf(Looper.getMainLooper()).idle()
        // The scanned value is a transaction id that the server turns into a QR image; feed must
        // accept it.
        scanned?.let { assertTrue(ProcessCameraProvider.feed(server.qrFile(it))) }
        val until = System.currentTimeMillis() + 15_000
        while (!done(vm) && System.currentTimeMillis() < until) {
            // Looper time advances for posted and delayed UI work, and the real sleep gives work
            // on other threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return vm
    }

    @Test
    fun aVerifiedTransactionShowsTheSuccessScreen() {
        val id = server.addTransaction("VERIFIED")
        val vm = verify(server.link(id)) { it.fetchUiState.completed }
        assertEquals(id, vm.getTransactionId())
        assertTrue(vm.fetchUiState.completed)
        assertFalse(vm.fetchUiState.mainScreen)
    }

    @Test
    fun aFailedTransactionShowsTheFailureScreenWithItsCode() {
        val vm = verify(server.link(server.addTransaction("FAILED", "V-42"))) { it.fetchUiState.failedErrorCode != null }
        assertFalse(vm.fetchUiState.completed)
        // The shown error text must end with a space and the transaction's code, here " V-42"; the
        // text itself serves as the assertion message.
        assertTrue(vm.fetchUiState.failedErrorCode!!, vm.fetchUiState.failedErrorCode!!.endsWith(" V-42"))
    }

    @Test
    fun aLinkWithoutATransactionShowsTheStartError() {
        // The link points at the service's verify path but names no transaction the server added.
        val vm = verify("${server.url}/verify/?id=1") { it.fetchToastState.displayToast }
        assertEquals("Invalid verification link", vm.fetchToastState.message)
        // The start error comes as a toast while the main screen stays in place.
        assertTrue(vm.fetchUiState.mainScreen)
    }

    @Test
    fun withNoLinkTheScannedQrCodesTransactionShowsTheSuccessScreen() {
        val vm = verify(null, scanned = server.addTransaction("VERIFIED")) { it.fetchUiState.completed }
        assertTrue(vm.fetchUiState.completed)
    }
}
