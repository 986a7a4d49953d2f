/*
 * Drives the PIN screens through their view models under Robolectric. The tests cover creating a
 * PIN under a four-digit policy, locking on return to the foreground, blocking after wrong
 * entries, a six-digit policy that forces a change, a policy that drops the PIN, and a change
 * started from HomeActivity's menu. PinCodeConfigHandler, fetched through Hilt, holds the state
 * that each test reads and tearDown resets. Because the screens wait on the real clock, the tests
 * alternate view-model events with idle, which advances the main looper's clock, and waitFor,
 * which also sleeps in real time.
 */
package com.teltatec.v2.pincode

import android.app.Application
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.alveria.app.SecurityEventBus
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.screens.homeOtp.HomeEvent
import com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeAction
import com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeViewModel
import com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeViewModel
import com.teltatec.v2.ui.screens.pinCode.createPinCode.PinCodeEvent
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeAction
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeViewModel
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.launch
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

@RunWith(RobolectricTestRunner::class)
class PinCodeJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp from the application's Hilt entry point; every test and tearDown go through
     * this same handler.
     */
    private lateinit var handler: PinCodeConfigHandler

    @Before
    fun setUp() {
        handler = EntryPointAccessors.fromApplication(app, PinCodeEntryPoint::class.java).getPinCodeConfigHandler()
        // Each test starts from a four-digit policy, which createPin and the first test rely on.
        handler.savePinCodeConfigs2("allDevices", 4, 0)
    }

    @After
    fun tearDown() {
        // Undoes what a test leaves behind: the PIN protection, the cooldown (set to -1), the
        // attempt count and the bus's cooldown. It then idles one second so posted work runs
        // before the next test.
        handler.removePinProtection()
        handler.setCooldownTime(-1)
        handler.setUnlockAttempts(0)
        SecurityEventBus.finishCoolDown()
        idle(1)
    }

    /**
     * Each call builds and sets up a new PinCodeActivity with the opening action. The tests then
     * read whichever view model matches the handler's current lock action.
     */
    private fun openPinScreen() =
        Robolectric.buildActivity(PinCodeActivity::class.java, Intent(app, PinCodeActivity::class.java)
            .setAction("action.open.pin.code.activity")).setup().get()

    /**
     * Searches the view tree depth first and returns the first view that is a Compose RootForTest,
     * or null if there is none.
     */
    private fun View.root(): RootForTest? = this as? RootForTest
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).root() } }

    /**
     * Collects the test tags of a node and all its descendants, each parent's tag before its
     * children's.
     */
    private fun SemanticsNode.tags(): List<String> =
        listOfNotNull(config.getOrNull(SemanticsProperties.TestTag)) + children.flatMap { it.tags() }

    /**
     * idleFor moves the looper's clock on by the given seconds and runs what falls due, without
     * waiting in real time.
     */
    private fun idle(seconds: Long = 5) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The screens' effects wait on the real clock (delay outside the main dispatcher). */
    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 5 s of real time. Each pass idles one simulated second and sleeps 20 ms
        // so work on other dispatchers can finish, and the final assert fails the test if done
        // never held.
        val until = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < until) { idle(1); Thread.sleep(20) }
        assertTrue(done())
    }

    /**
     * Creates a PIN through a fresh create screen: enter it, re-enter it, then wait for the screen
     * to finish. The later tests start from this saved PIN.
     */
    private fun createPin(pin: String) {
        val screen = openPinScreen()
        val vm = ViewModelProvider(screen)[CreatePinCodeViewModel::class.java]
        vm.onEvent(PinCodeEvent.EnterPinCodeChanged(pin)); idle(1)
        vm.onEvent(PinCodeEvent.ReEnterPinCodeChanged(pin)); idle(1)
        waitFor { screen.isFinishing }
    }

    @Test
    fun createsAPinOfThePolicysLengthRefusingTooSimpleAndMismatchedOnes() {
        // With no PIN saved yet, the handler asks for one to be created.
        assertEquals(PinCodeAction.CREATE, handler.getLockAction())
        val screen = openPinScreen()
        val vm = ViewModelProvider(screen)[CreatePinCodeViewModel::class.java]
        assertEquals(4, vm.pinLength)

        // "1234" is refused as too simple before any re-entry is asked for. The idle() call then
        // advances five seconds before the next entry.
        vm.onEvent(PinCodeEvent.EnterPinCodeChanged("1234"))
        assertEquals(vm.getPinCodeUiModel().pinTooSimpleError, vm.uiState.error)
        idle()
        vm.onEvent(PinCodeEvent.EnterPinCodeChanged("2580")); idle(1)
        assertTrue(vm.uiState.isReEnter)
        // A different re-entry shows the mismatch error and saves nothing, as the unchanged CREATE
        // action shows below.
        vm.onEvent(PinCodeEvent.ReEnterPinCodeChanged("2581"))
        assertEquals(vm.getPinCodeUiModel().pinMismatchError, vm.uiState.error)
        idle()
        assertEquals(PinCodeAction.CREATE, handler.getLockAction())

        // After the mismatch, the flow starts again from the first entry.
        vm.onEvent(PinCodeEvent.EnterPinCodeChanged("2580")); idle(1)
        vm.onEvent(PinCodeEvent.ReEnterPinCodeChanged("2580")); idle(1)
        assertTrue(vm.uiState.isSaved)
        waitFor { screen.isFinishing }
        // Once the PIN is saved, the action becomes LOCK and the stored length follows the policy.
        assertEquals(PinCodeAction.LOCK, handler.getLockAction())
        assertEquals(4, handler.getCurrentPinCodeLength())
    }

    @Test
    fun comingToTheForegroundLocksAndThePinUnlocksWhileThreeWrongOnesBlock() {
        createPin("2580")
        // Starting and then stopping the process lifecycle by hand is expected to start
        // PinCodeActivity, read from the application's shadow.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PinCodeActivity::class.java.name, started.component?.className)

        val lock = openPinScreen()
        val vm = ViewModelProvider(lock)[LockPinCodeViewModel::class.java]
        // A wrong PIN shows incorrectPinError. The right one, after idle, sets navigateToHome and
        // brings the unlock attempts back to 0.
        vm.handleEvent(LockPinCodeAction.EnterPinCodeChanged("1111"))
        assertEquals(vm.styleProvider.incorrectPinError, vm.uiState.error)
        idle()
        vm.handleEvent(LockPinCodeAction.EnterPinCodeChanged("2580")); idle(1)
        assertTrue(vm.uiState.navigateToHome)
        waitFor { lock.isFinishing }
        assertEquals(0, handler.getUnlockAttempts())

        val again = openPinScreen()
        val vm2 = ViewModelProvider(again)[LockPinCodeViewModel::class.java]
        // Three wrong PINs, each followed by five idle seconds, must block the screen: the
        // remaining cooldown lies within 100_000..120_000 and the pin type is BLOCK.
        repeat(3) { vm2.handleEvent(LockPinCodeAction.EnterPinCodeChanged("1111")); idle() }
        assertTrue(handler.getRemainingCooldown() in 100_000..120_000)
        assertEquals(PinCodeAction.BLOCK, ViewModelProvider(again)[PinCodeViewModel::class.java].getPinTypeLiveData().value)
        // The blocked screen says why, below its title.
        idle(1)
        // The blocked screen's Compose tree is searched for the pinCodeBlockedBody tag through the
        // root and tags helpers above.
        assertTrue("pinCodeBlockedBody" in again.window.decorView.root()!!.semanticsOwner.unmergedRootSemanticsNode.tags())
        // While the screen is blocked, even the right PIN does not lead home.
        vm2.handleEvent(LockPinCodeAction.EnterPinCodeChanged("2580"))
        assertFalse(vm2.uiState.navigateToHome)
        // After setCooldownTime(0), one more wrong PIN must give a remaining cooldown of
        // 280_000..300_000, longer than the first.
        handler.setCooldownTime(0)
        vm2.handleEvent(LockPinCodeAction.EnterPinCodeChanged("1112"))
        assertTrue(handler.getRemainingCooldown() in 280_000..300_000)
    }

    @Test
    fun aPolicyAskingForSixDigitsLeadsToTheChangeScreenThatReplacesThePin() {
        createPin("2580")
        // Raising the policy to six digits while a four-digit PIN exists turns the lock action to
        // CHANGE.
        handler.savePinCodeConfigs2("allDevices", 6, 0)
        assertEquals(PinCodeAction.CHANGE, handler.getLockAction())
        val screen = openPinScreen()
        val vm = ViewModelProvider(screen)[ChangePinCodeViewModel::class.java]
        // The change screen takes the current PIN, then the new six-digit PIN twice. Each step's
        // flag is checked before the next step is sent.
        vm.onEvent(ChangePinCodeAction.EnterCurrentPinChanged("2580")); idle(1)
        assertTrue(vm.uiState.isEnter)
        vm.onEvent(ChangePinCodeAction.EnterNewPinChanged("135790")); idle(1)
        assertTrue(vm.uiState.isReEnter)
        vm.onEvent(ChangePinCodeAction.ReEnterNewPinChanged("135790")); idle(1)
        assertTrue(vm.uiState.isSaved)
        assertEquals(6, handler.getCurrentPinCodeLength())
        assertEquals(PinCodeAction.LOCK, handler.getLockAction())
    }

    @Test
    fun aPolicyThatDropsThePinShowsTheDialogWhoseOkRemovesIt() {
        createPin("2580")
        val screen = openPinScreen()
        // The policy is dropped while the PIN screen is open, so after one idle second
        // RemovePinCodeConfigsDialog is expected in that screen's fragment manager.
        handler.savePinCodeConfigs2(null, 0, 0)
        idle(1)
        val dialog = screen.supportFragmentManager.findFragmentByTag("RemovePinCodeConfigsDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing the dialog's positive button finishes the screen and leaves the action at NONE.
        waitFor { screen.isFinishing }
        assertEquals(PinCodeAction.NONE, handler.getLockAction())
    }

    @Test
    fun changingThePinFromHomesMenuEndsWithPinChangedOnHome() {
        createPin("2580")
        // HomeActivity is built and set up, and its view model's toast messages are collected into
        // shown within the activity's lifecycle scope.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        val shown = mutableListOf<String?>()
        home.lifecycleScope.launch { home.homeViewModel.toasts.collect { shown += it.toastType.message } }
        home.homeViewModel.lastMenuClickTime = 0
        home.homeViewModel.onEvent(HomeEvent.MenuItemClicked(home.homeViewModel.homeMenuUiModel.createChangePinItem()))
        idle(1)
        // After the menu click navigates, the change screen is the nav host's primary navigation
        // fragment.
        val screen = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val vm = ViewModelProvider(screen)[ChangePinCodeViewModel::class.java]
        vm.onEvent(ChangePinCodeAction.EnterCurrentPinChanged("2580")); idle(1)
        vm.onEvent(ChangePinCodeAction.EnterNewPinChanged("1357")); idle(1)
        vm.onEvent(ChangePinCodeAction.ReEnterNewPinChanged("1357")); idle(1)
        assertTrue(vm.uiState.isSaved)

        // Success shows as the pin_successfully_changed text among the collected toast messages.
        waitFor { app.getString(R.string.pin_successfully_changed) in shown }
        // Home goes, and the app to the background, as the other tests start from.
        controller.pause().stop().destroy()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
