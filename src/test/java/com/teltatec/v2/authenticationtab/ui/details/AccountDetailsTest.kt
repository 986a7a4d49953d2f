/*
 * Creates an otpauth account through the data repository, then launches HomeActivity and waits for
 * the account's card. It taps the card and checks that the view model's code matches a reference
 * RFC 6238 computation. It also checks that the same text appears on screen.
 */
package com.teltatec.v2.authenticationtab.ui.details

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.di2.DataRepositoryEntryPoint
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tapping an account on the accounts tab opens its details screen, which shows its current code. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** RFC 6238 SHA-1 code for the RFC test key "12345678901234567890". */
    private fun rfcCode(millis: Long): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("12345678901234567890".toByteArray(), "HmacSHA1")) }
        val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30_000).array())
        val binary = java.nio.ByteBuffer.wrap(hash, hash.last().toInt() and 0xf, 4).int and 0x7fffffff
        return "%06d".format(binary % 1_000_000)
    }

    @Test
    fun tappingAnAccountShowsItsCode() {
        // The account is created, and awaited, before the activity launches.
        runBlocking {
            EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), DataRepositoryEntryPoint::class.java).dataRepository()
                .apply { awaitReady() }.createNewAccountAsync("otpauth://totp/Initech:bob?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ")
        }
        lateinit var vm: AuthenticationHomeViewModel
        // Taking the view model from the activity's ViewModelProvider gives the same instance the
        // screen uses.
        ActivityScenario.launch(HomeActivity::class.java).onActivity { vm = ViewModelProvider(it)[AuthenticationHomeViewModel::class.java] }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Initech").fetchSemanticsNodes().isNotEmpty() }
        // A device's uptime is past the click debounce window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val before = System.currentTimeMillis()
        compose.onNodeWithText("Initech").performClick()
        // A code containing '-' is treated as not yet generated, so the wait lasts until a real
        // code and a selected account are both present.
        compose.waitUntil(10_000) { vm.otpStateFlow.value.selectedAccount != null && !vm.getOtpTimerState().getOtpValueState().newOtpToPresent.contains("-") }
        val shown = vm.getOtpTimerState().getOtpValueState().newOtpToPresent
        // Spaces are removed before comparing. Either the start or end window's code is accepted,
        // in case a 30 s boundary passes.
        assertTrue(shown.replace(" ", "") in setOf(rfcCode(before), rfcCode(System.currentTimeMillis())))
        // The unaltered string, spaces included, must be shown as a node's text.
        compose.onNodeWithText(shown).assertExists()
    }
}
