package com.teltatec.v2.ui.screens.verifyScreen

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The verify SDK stand-in looks a link's transaction up at the link: a small loopback server answers. */
@RunWith(RobolectricTestRunner::class)
class VerifyLinkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val outcomes = mapOf(
        "t-ok" to """{"status":"VERIFIED"}""",
        "t-bad" to """{"status":"FAILED","errorCode":"V-42","errorMessage":"Error code: V-42"}""",
    )
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/verify/") { exchange ->
            val body = outcomes[exchange.requestURI.query.substringAfter("txnid=")]
            val bytes = (body ?: "{}").toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.stop(0)

    private fun verify(query: String, done: (VerifyViewModel) -> Boolean): VerifyViewModel {
        val link = "http://127.0.0.1:${server.address.port}/verify/?$query"
        val screen = Robolectric.buildActivity(VerifyActivity::class.java,
            Intent(app, VerifyActivity::class.java).putExtra("verify_url", link)).setup().get()
        val vm = ViewModelProvider(screen)[VerifyViewModel::class.java]
        vm.onEvent(VerifyEvent.UserClickedOnContinue)
        val until = System.currentTimeMillis() + 15_000
        while (!done(vm) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm
    }

    @Test
    fun aVerifiedTransactionShowsTheSuccessScreen() {
        val vm = verify("txnid=t-ok") { it.fetchUiState.completed }
        assertEquals("t-ok", vm.getTransactionId())
        assertTrue(vm.fetchUiState.completed)
        assertFalse(vm.fetchUiState.mainScreen)
    }

    @Test
    fun aFailedTransactionShowsTheFailureScreenWithItsCode() {
        val vm = verify("txnid=t-bad") { it.fetchUiState.failedErrorCode != null }
        assertFalse(vm.fetchUiState.completed)
        assertTrue(vm.fetchUiState.failedErrorCode!!, vm.fetchUiState.failedErrorCode!!.endsWith(" V-42"))
    }

    @Test
    fun aLinkWithoutATransactionShowsTheStartError() {
        val vm = verify("id=1") { it.fetchToastState.displayToast }
        assertEquals("Invalid verification link", vm.fetchToastState.message)
        assertTrue(vm.fetchUiState.mainScreen)
    }
}
