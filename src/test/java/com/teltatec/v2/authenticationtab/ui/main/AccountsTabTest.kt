package com.teltatec.v2.authenticationtab.ui.main

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.di2.DataRepositoryEntryPoint
import com.google.gson.Gson
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo
import com.teltatec.v2.di.GlobalPrefsEntryPoint
import com.teltatec.v2.di.PingOneWrapperEntryPoint
import com.teltatec.v2.repositories.StandIn
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The accounts tab lists a paired organisation, a PingOne environment and an otpauth account; drag reorders, swipe deletes. */
@RunWith(RobolectricTestRunner::class)
class AccountsTabTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    /**
     * True if any node shows the text; unlike an assertion, it does not throw when none does.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Main-looper time passes (a device's uptime is past the click debounce window). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The main looper is idled on every poll, so work posted to it runs while the test waits, for
     * up to 20 s.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun listsAllThreeKindsReordersAndDeletesOne() {
        // Pairing with the server is what makes Acme appear.
        StandIn.paired(server)
        lateinit var vm: AuthenticationHomeViewModel
        ActivityScenario.launch(HomeActivity::class.java).onActivity { vm = ViewModelProvider(it)[AuthenticationHomeViewModel::class.java] }
        until { shown("Acme") }

        val app = StandIn.app
        runBlocking {
            EntryPointAccessors.fromApplication(app, DataRepositoryEntryPoint::class.java).dataRepository().apply { awaitReady() }
                .createNewAccountAsync("otpauth://totp/Initech:bob?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ")
            // What the PingOne SDK reports after pairing (its signed API cannot run here).
            EntryPointAccessors.fromApplication(app, GlobalPrefsEntryPoint::class.java).globalPrefsHelper.setPingOnePaired(true)
            // One NA data center whose user belongs to an environment named Globex; that name is
            // the entry the tab lists.
            EntryPointAccessors.fromApplication(app, PingOneWrapperEntryPoint::class.java).pingOneWrapper.saveDataCenters(mapOf(
                "NA" to Gson().fromJson("""{"users":[{"environment":{"id":"env-1","name":"Globex"}}]}""", DataCenterInfo::class.java)))
        }
        until { shown("Initech") && shown("Globex") }
        // The order of the three kinds is read from the view model instead of being assumed, and
        // only their set is checked.
        val before = vm.accounts.value.map { it.issuer }
        assertEquals(setOf("Acme", "Initech", "Globex"), before.toSet())

        settle()
        // Long press the top card and drag it one place down.
        compose.onNodeWithText(before[0]).performTouchInput {
            // Held for 1 000 ms to start a long press. Ten moves of 12 px then drag the card 120
            // px down before release.
            down(center); advanceEventTime(1_000)
            repeat(10) { moveBy(Offset(0f, 12f)) }
            up()
        }
        // After the drag, the first two entries have swapped and the third is unchanged.
        until { vm.accounts.value.map { it.issuer } == listOf(before[1], before[0], before[2]) }
        assertNull(vm.otpStateFlow.value.selectedAccount) // the long press only moved the card

        settle()
        // The left swipe reveals the remove button, which is found by its content description.
        compose.onNodeWithText("Initech").performTouchInput { swipeLeft() }
        compose.onNodeWithContentDescription(app.getString(R.string.forge_rock_remove_account)).performClick()
        until { !shown("Initech") }
        // The expected list is the order after the drag, with Initech removed.
        assertEquals(listOf(before[1], before[0], before[2]).minus("Initech"), vm.accounts.value.map { it.issuer })
    }
}
