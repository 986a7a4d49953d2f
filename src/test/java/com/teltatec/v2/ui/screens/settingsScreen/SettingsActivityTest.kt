/*
 * Exercises SettingsActivity's reactions by pushing state into its SettingsViewModel and the app
 * event bus rather than through user input. The three cases are a clock-skew report that shows the
 * sync screen, a return to HomeActivity after Settings is destroyed, and a registration result
 * that ends the loading state.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.teltatec.pingid.R
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun clockSkewOpensTheSyncClockScreenWhichOpensDateSettings() {
        // lateinit lets the activity captured inside onActivity be used after that call returns,
        // to read the intent it started.
        lateinit var screen: SettingsActivity
        ActivityScenario.launch(SettingsActivity::class.java).onActivity { activity ->
            screen = activity
            // A provider built on the activity reads the activity's ViewModelStore, so it yields
            // the instance the screen is bound to if the screen already created one.
            ViewModelProvider(activity)[SettingsViewModel::class.java]
                .onClockOutOfSyncChanged(ClockOutOfSyncData(true, "get_auth_form"))
        }
        val app = RuntimeEnvironment.getApplication()
        compose.onNodeWithText(app.getString(R.string.clock_not_synced_main_body)).assertExists()
        compose.onNodeWithText(app.getString(R.string.open_settings)).performClick()
        // The Open settings button must start an intent whose action is the system date settings.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    /** Back from Settings to home: home comes back (Settings' close posts nothing home cannot take). */
    @Test
    fun backFromSettingsResumesHome() {
        // Home is left stopped, as when another activity covers it, while Settings runs its whole
        // lifecycle through destroy before home restarts and resumes.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().pause().stop()
        Robolectric.buildActivity(SettingsActivity::class.java).setup().pause().stop().destroy()
        home.restart().resume()
        // Idling runs whatever Settings' close posted to the main looper, so a failure there
        // surfaces before the state check.
        shadowOf(home.get().mainLooper).idle()
        assertEquals(Lifecycle.State.RESUMED, home.get().lifecycle.currentState)
    }

    /** The registration's result reaches the open Settings screen, which leaves its loading state. */
    @Test
    fun openSettingsHearsTheRegistrationResult() {
        // Frames only as the clock passes them: the loading spinner's animation cannot hold the looper.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // Process puts the screen into its loading state before the bus event arrives.
        vm.onGcmEvent(ScreenState.Process)

        PingIdEventBus.emitDeviceList(listOf(PushNotificationsResponseStatus(0, 0, null)))
        // The loop has a 20-second wall-clock bound and advances the looper 50 ms per pass, so a
        // result that never comes ends in the assertion below instead of a hang.
        val end = System.currentTimeMillis() + 20_000
        while (vm.settingsState.isLoading && System.currentTimeMillis() < end) shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(50))
        assertFalse(vm.settingsState.isLoading)
    }
}
