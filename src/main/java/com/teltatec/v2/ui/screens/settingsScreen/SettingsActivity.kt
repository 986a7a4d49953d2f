/*
 * Hosts the settings screen by composing a navigation root whose back stack starts at the Settings
 * route, sharing one view model with that tree. Lifecycle hooks registered during composition
 * attach event-bus and LiveData observers. Those observers send view-model and bus events to
 * screen actions: the PIN code screen, onboarding, the app details page, update dialogs and
 * TalkBack announcements. While the activity is started, clock-out-of-sync events push a SyncClock
 * route onto the back stack. Each resume re-observes clock-sync state and sets the alert from
 * connectivity, and destroy detaches the bus observers.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.teltatec.pingid.R
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.components.BaseScreenWrapper
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.ui.navigation.HandleSingleEntryBackPress
import com.teltatec.v2.ui.navigation.rememberSerializedNavBackStack
import com.teltatec.v2.utils.AccessibilityHelper
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.extensions.setLightSystemBars
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.settingsScreen.navigation.SettingsNavigationRoot
import com.teltatec.v2.ui.screens.settingsScreen.navigation.SettingsRoute
import com.alveria.util.NetworkUtils
import app.update.UpdatePriority
import ui.clocksync.ClockSyncOrigin
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import timber.log.Timber

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Scoped to this activity, so the composed navigation tree and every observer below read and
     * write the same instance.
     */
    private val viewModel: SettingsViewModel by viewModels()
    /**
     * Stays null until registerSettingsLauncher runs in onCreate; openAppSettings uses a safe
     * call, so a launch before registration does nothing.
     */
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned inside composition; navigateOnClockSync reads it only after the start hook from
     * that same composition has run.
     */
    private lateinit var backstack: NavBackStack<NavKey>
    /**
     * The start hook fires on every return to the foreground. Without this flag, each start would
     * attach another set of lambda observers to the same LiveData.
     */
    private var observersRegistered = false

    /**
     * Kept in fields so the same instances go to the event bus and can later be removed by
     * reference, as removeObservers does with dismissObserver.
     */
    private val toggleObserver = Observer<Boolean> { enabled ->
        onAlertToggled(enabled)
    }
    private val clockSyncObserver = Observer<ClockOutOfSyncData> { data ->
        onClockOutOfSync(data)
    }
    private val dismissObserver = Observer<Unit> {
        dismissAlerts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setLightSystemBars()
        setContent {
            // The back stack is assigned inside setContent, so it is only usable after the first
            // composition. It always starts at Settings, and only the Settings and SyncClock
            // route classes are listed for serializing it.
            backstack = rememberSerializedNavBackStack(
                arrayOf(SettingsRoute.Settings::class, SettingsRoute.SyncClock::class),
                SettingsRoute.Settings
            )
            // remember(this) keeps each callback the same object across recompositions, so the
            // lifecycle wiring does not see a new lambda each time.
            val closeScreenAction = remember(this) { { closeScreen() } }

            backstack.HandleSingleEntryBackPress(closeScreenAction)
            BaseScreenWrapper {
                SettingsNavigationRoot(backStack = backstack, settingsViewModel = viewModel)
            }
            val observeViewModel = remember(this) {
                {
                    if (!observersRegistered) {
                        observersRegistered = true
                        initOnCreateObservers()
                    }
                }
            }
            val observeClockSync = remember(this) {
                {
                    PingIdEventBus.observeEventState(this, clockSyncObserver)
                    // Each resume writes the alert from current connectivity, while toggleObserver
                    // writes it from bus flags, so whichever runs last decides the value.
                    viewModel.setAlert(NetworkUtils.isConnected())
                }
            }

            val removeObservers = remember(this) {
                {
                    PingIdEventBus.removeEventObservers(this)
                    PingIdEventBus.removeTriggerObserver(dismissObserver)
                }
            }
            // On every pause the view model is told to uncheck its switch.
            val peekScreen = remember(this) {
                {
                    viewModel.uncheckSwitch()
                }
            }
            val clearPendingState = remember(this) {
                { PingIdEventBus.clearPendingState(this) }
            }
            // Observers are registered once in the first start hook and removed in the destroy hook.
            observeLifecycleEvents(
                onStart = observeViewModel,
                onResume = observeClockSync,
                onPause = peekScreen,
                onStop = clearPendingState,
                onDestroy = removeObservers
            )
        }
        registerSettingsLauncher()
        // Runs on every creation, including recreation after a configuration change; the reset
        // observer calls it again later.
        viewModel.syncSwitch()
    }

    fun initOnCreateObservers() {
        PingIdEventBus.observeFlagWithOwner(this, toggleObserver)
        PingIdEventBus.observeTriggerState(this, dismissObserver)
        // Only FINISH_COOL_DOWN and BLOCK are taken as emitted; null or any other value is
        // replaced by the stored lock action. For example, an emitted NONE with a stored BLOCK
        // still opens the PIN screen; only a final NONE skips it.
        pinCodeActionEvents().observe(this) { pinCodeState: PinCodeAction? ->
            // Cool-down end and block are handled directly; anything else falls back to the stored action
            val pinCodeAction = if (pinCodeState == PinCodeAction.FINISH_COOL_DOWN ||
                pinCodeState == PinCodeAction.BLOCK
            ) {
                pinCodeState
            } else {
                pinCodeConfigHandler.getLockAction()
            }
            if (pinCodeAction != PinCodeAction.NONE) {
                startActivity(
                    Intent(this, PinCodeActivity::class.java)
                        .setAction("action.open.pin.code.activity")
                )
            }
        }
        // A false emission is ignored; true re-syncs the switch and then clears the failure state.
        getResetLiveData().observe(this) { shouldReset: Boolean ->
            if (shouldReset) {
                viewModel.syncSwitch()
                resetIntentFailure()
            }
        }
        getSettingLiveData().observe(this) { enabled: Boolean ->
            viewModel.updateGcmAvailability(enabled)
        }
        // Any emission closes the screen, whatever its value.
        viewModel.navigateBack.observe(this) { shouldFinish: Boolean? ->
            closeScreen()
        }
        viewModel.toastMessage.observe(this) { message: String? ->
            announceMessage(message)
        }
        userInfoViewModel.getIntentEvent().observe(this) { it: Intent ->
            startIntentSafely(it)
        }
        // Null priorities are dropped. For OPTIONAL, the dialog is shown and then the model's
        // dismissDialog is called right after.
        userInfoViewModel.getSnackbarEvent().observe(this) { type: UpdatePriority? ->
            type?.let { updateType ->
                showVersionUpdateDialog(updateType)
                if (updateType == UpdatePriority.OPTIONAL) {
                    userInfoViewModel.userInfoModel.dismissDialog()
                }
            }
        }
        userInfoViewModel.getAppUpdateInfo().observe(this) { info: AppUpdateInfo ->
            startUpdateFlowForResult(info)
        }
        viewModel.gcmState.observe(this) { state: ScreenState ->
            viewModel.onGcmEvent(state)
        }
        // Push registration gets this activity and runs only on a true emission.
        viewModel.gcmConsentRequest.observe(this) { shouldRequest: Boolean ->
            if (shouldRequest) {
                viewModel.registerForPush(this)
            }
        }
        viewModel.notificationPermissionRequest.observe(this) { shouldShow: Boolean ->
            if (shouldShow) {
                showNotificationRationale()
            }
        }
        viewModel.reloadEvent.observe(this) { _ ->
            openOnboarding()
        }
        // Launched once, because initOnCreateObservers runs once. repeatOnLifecycle inside it
        // restarts collection on each start and cancels it on each stop.
        lifecycleScope.launch {
            navigateOnClockSync()
        }
    }

    private suspend fun navigateOnClockSync() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each collected event adds a new SyncClock entry with origin MAIN. Two events while
            // started push two entries.
            viewModel.clockOutOfSyncEvents.collect {
                Timber.i("Showing clock out of sync screen")
                backstack.add(SettingsRoute.SyncClock(ClockSyncOrigin.MAIN))
            }
        }
    }

    /**
     * Called from onCreate, before the activity reaches STARTED, which registerForActivityResult
     * requires.
     */
    private fun registerSettingsLauncher() {
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSettingsResult(result)
        }
    }

    // The result of the settings screen is not used
    private fun onSettingsResult(result: ActivityResult) {
    }

    private fun openOnboarding() {
        Timber.i("moveToActivity = onboarding")
        val intent = Intent(this, OnBoardingActivity::class.java)
            .setAction("action.open.on.boarding.activity")
        // The source extra is the enum ordinal, so reordering the Destination constants changes
        // the number the onboarding screen receives.
        intent.putExtra("fragmentId", R.id.scanFragment)
        intent.putExtra(
            "source",
            Destination.MFA_ORG.ordinal
        )
        startActivity(intent)
        // Slide-in-right and slide-out-left here; closeScreen uses the mirror pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun announceMessage(message: String?) {
        // Nothing happens unless TalkBack is on. The one-second delay runs in lifecycleScope, so
        // destroying the activity cancels a pending announcement.
        if (!AccessibilityHelper.isTalkBackEnabled()) return
        lifecycleScope.launch {
            delay(1000)
            val view = findViewById<View>(android.R.id.content)
            // Null messages are checked only after the delay, and they are never announced.
            if (message != null) {
                view?.announceForAccessibility(message)
            }
        }
    }

    private fun onAlertToggled(enabled: Boolean) {
        viewModel.setAlert(enabled)
    }

    private fun onClockOutOfSync(data: ClockOutOfSyncData) {
        Timber.i("clockOutOfSync update - $data")
        // The view model gets the whole event, while only its flag is cached for other readers.
        viewModel.onClockOutOfSyncChanged(data)
        // The clock state is stored where the rest of the app reads it.
        SharedCacheData.getApplicationComponent().setClockOutOfSync(data.isClockOutOfSync)
    }

    private fun dismissAlerts() {
        // A dismiss trigger from the bus leads only to an update check here.
        versionUpdateManager.checkForUpdate()
    }

    private fun closeScreen() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun openAppSettings() {
        // The package URI built from this app's packageName opens its own app-details page,
        // launched through settingsLauncher.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        settingsLauncher?.launch(intent)
    }

    private fun showNotificationRationale() {
        Timber.i("showNotificationPermissionDialog starts")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.enable_notifications_title)
        // The two description strings are joined with a single space.
        builder.setMessage(
            getString(R.string.enable_notifications_description_1) + " " +
                    getString(R.string.enable_notifications_description_2)
        )
        builder.setPositiveButton(
            R.string.settings
        ) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
            // The dialog is dismissed first, then app settings open through the launcher, whose
            // result is ignored.
            openAppSettings()
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
        val alertDialog = builder.create()
        // Back presses and outside taps cannot close the dialog, so only its two buttons do.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }
}
