package com.teltatec.v2.ui.screens.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.alveria.app.PingIdApplication
import com.alveria.app.SecurityEventBus
import com.teltatec.pingid.R
import com.teltatec.v2.di.DataFetcherEntryPoint
import com.teltatec.v2.di.GlobalPrefsEntryPoint
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeEntryPoint
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeViewModel
import com.teltatec.v2.ui.screens.pinCode.createPinCode.PinCodeEvent
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeAction
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeViewModel
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// Android starts the app in a fresh process; the app keeps process-wide caches of its first
// Application's objects (SharedCacheData, PairingIntentManager), so this class runs in a sandbox
// of its own (a distinct configuration) rather than one that other classes' apps booted in.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["host"])
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<PingIdApplication>()

    /** Starts [intent]'s activity and waits for the activity it starts in turn (null: none). */
    private fun follow(intent: Intent): Pair<Activity, Intent?> {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(60) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return activity to it }
            Thread.sleep(50)
        }
        return activity to null
    }

    private fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun theLauncherRoutesToWelcomeHomeOrThePinLock() {
        // Nothing paired: the splash opens onboarding, which shows the welcome screen.
        val onboarding = follow(launcher()).second!!
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component!!.className)
        val welcome = follow(onboarding).first as OnBoardingActivity
        assertEquals(R.id.welcomeFragment, (welcome.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id)

        // Paired (what the pairing's finalize step writes): home, which stays.
        EntryPointAccessors.fromApplication(app, GlobalPrefsEntryPoint::class.java).globalPrefsHelper.setAuthPaired(true)
        EntryPointAccessors.fromApplication(app, DataFetcherEntryPoint::class.java).dataFetcher.activate()
        val home = follow(launcher()).second!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertNull(follow(home).second)

        // A policy that forces a PIN: the PIN lock.
        EntryPointAccessors.fromApplication(app, PinCodeEntryPoint::class.java).pinCodeConfigHandler
            .savePinCodeConfigs2("allDevices", 4, 0)
        val create = follow(launcher()).second!!
        assertEquals(PinCodeActivity::class.java.name, create.component!!.className)

        // The PIN made there, the app to the background (which clears "just verified"), then a
        // cold start: the right PIN goes on where the splash would have gone, home.
        val made = Robolectric.buildActivity(PinCodeActivity::class.java, create).setup().get()
        ViewModelProvider(made)[CreatePinCodeViewModel::class.java].apply {
            onEvent(PinCodeEvent.EnterPinCodeChanged("2580")); until { uiState.isReEnter }
            onEvent(PinCodeEvent.ReEnterPinCodeChanged("2580")); until { made.isFinishing }
        }
        shadowOf(app).clearNextStartedActivities()
        SecurityEventBus.setPinCodeJustVerified(false)
        ShadowLooper.idleMainLooper()
        val lock = Robolectric.buildActivity(PinCodeActivity::class.java, follow(launcher()).second).setup().get()
        ViewModelProvider(lock)[LockPinCodeViewModel::class.java].handleEvent(LockPinCodeAction.EnterPinCodeChanged("2580"))
        until { lock.isFinishing }
        val next = shadowOf(lock).nextStartedActivity
        assertNotNull("the right PIN leads nowhere", next)
        assertEquals(HomeActivity::class.java.name, follow(next).second!!.component!!.className)
    }

    /** Lets time pass (the PIN screens' effects also wait on the real clock) until [done]. */
    private fun until(done: () -> Boolean) {
        repeat(50) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }
        assertTrue(done())
    }
}
