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
import com.teltatec.v2.ui.screens.settingsScreen.navigation.SettingsNavigationRoot
import com.teltatec.v2.ui.screens.settingsScreen.navigation.SettingsRoute
import com.alveria.util.NetworkUtils
import app.update.UpdatePriority
import ui.clocksync.ClockSyncOrigin
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Settings host. Content is built in Compose, while LiveData and event-bus observers are wired to
 * this activity's lifecycle.
 */
@AndroidEntryPoint
class SettingsActivity : BaseActivity() {

    private val viewModel: SettingsViewModel by viewModels()
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var backstack: NavBackStack<NavKey>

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
            // composition. It always starts at Settings2, and only the Settings2 and SyncClock
            // route classes are listed for serializing it.
            backstack = rememberSerializedNavBackStack(
                arrayOf(SettingsRoute.Settings2::class, SettingsRoute.SyncClock::class),
                SettingsRoute.Settings2
            )
            // remember(this) keeps one lambda per activity instance, so recomposition does not
            // hand new callbacks to the back handler or the lifecycle hooks.
            val closeScreenAction = remember(this) { { closeScreen() } }

            HandleSingleEntryBackPress(backstack, closeScreenAction)
            BaseScreenWrapper {
                SettingsNavigationRoot(backStack = backstack, viewModel = viewModel)
            }
            val observeViewModel = remember(this) { { initOnCreateObservers() } }
            val observeClockSync = remember(this) {
                {
                    PingIdEventBus.observeClockSync(this, clockSyncObserver)
                    // Besides listening for clock sync, this resets the alert to the current
                    // connectivity state.
                    viewModel.setAlert(NetworkUtils.isConnected())
                }
            }

            val removeObservers = remember(this) {
                {
                    PingIdEventBus.removeEventObservers(this)
                    PingIdEventBus.removeDismissObserver(dismissObserver)
                }
            }
            val peekScreen = remember(this) {
                {
                    viewModel.clear()
                }
            }
            val clearPendingState = remember(this) {
                { PingIdEventBus.clearPendingState(this) }
            }
            // Observers are registered in the start hook and removed in the destroy hook.
            observeLifecycleEvents(
                onStart = observeViewModel,
                onStatusLabelUpdated = observeClockSync,
                onPeekChanged = peekScreen,
                onClearPeek = clearPendingState,
                onDestroy = removeObservers
            )
        }
        // registerForActivityResult has to run before the activity reaches STARTED, so it is done
        // here in onCreate rather than on demand.
        registerSettingsLauncher()
        viewModel.init()
    }

    fun initOnCreateObservers() {
        PingIdEventBus.observeToggle(this, toggleObserver)
        PingIdEventBus.observeDismiss(this, dismissObserver)
        getPinCodeLiveData().observe(this) { pinCodeState: PinCodeAction? ->
            // Cool-down end and block are handled directly; anything else falls back to the stored action
            val pinCodeAction = if (pinCodeState == PinCodeAction.FINISH_COOL_DOWN ||
                pinCodeState == PinCodeAction.BLOCK
            ) {
                pinCodeState
            } else {
                pinCodeHandler.pinCodeAction
            }
            // NONE means no PIN screen is needed. Any other action opens PinCodeActivity.
            if (pinCodeAction != PinCodeAction.NONE) {
                startActivity(
                    Intent(this, PinCodeActivity::class.java)
                        .setAction("action.open.pin.code.activity")
                )
            }
        }
        getResetLiveData().observe(this) { shouldReset: Boolean ->
            if (shouldReset) {
                viewModel.resetAll()
                resetIntentFailure()
            }
        }
        getSettingLiveData().observe(this) { enabled: Boolean ->
            viewModel.setSetting(enabled)
        }
        viewModel.finishLiveData.observe(this) { shouldFinish: Boolean? ->
            closeScreen()
        }
        viewModel.messageLiveData.observe(this) { message: String? ->
            announceMessage(message)
        }
        viewModel.versionUpdateManager.permissionLiveData.observe(this) { enabled: Boolean? ->
            if (!AppInfo.isDebug()) {
                viewModel.checkPermissions()
            }
        }
        viewModel.versionUpdateManager.intentLiveData.observe(this) { it: Intent ->
            startIntentSafely(it)
        }
        viewModel.versionUpdateManager.updateTypeLiveData.observe(this) { type: UpdatePriority? ->
            type?.let { updateType ->
                showVersionUpdateDialog(updateType)
                // Only OPTIONAL updates are dismissed on the manager right after the dialog is
                // shown. Other priorities stay as they are.
                if (updateType == UpdatePriority.OPTIONAL) {
                    viewModel.versionUpdateManager.dismiss()
                }
            }
        }
        viewModel.versionUpdateManager.appUpdateLiveData.observe(this) { info: AppUpdateInfo ->
            startUpdateFlowForResult(info)
        }
        viewModel.actionLiveData.observe(this) { state: ScreenState ->
            viewModel.onAction(state)
        }
        viewModel.checkLiveData.observe(this) { shouldRequest: Boolean ->
            if (shouldRequest) {
                viewModel.requestPermissions(this)
            }
        }
        viewModel.notificationLiveData.observe(this) { shouldShow: Boolean ->
            if (shouldShow) {
                showNotificationRationale()
            }
        }
        viewModel.onboardingLiveData.observe(this) { _ ->
            openOnboarding()
        }
        lifecycleScope.launch {
            navigateOnClockSync()
        }
    }

    private suspend fun navigateOnClockSync() {
        // Collection runs only while the activity is at least STARTED. It is cancelled on stop and
        // restarts on the next start. Each emission pushes another SyncClock entry, so two
        // emissions stack two screens.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.clockSyncFlow.collect {
                Timber.k("Showing clock out of sync screen")
                backstack.add(SettingsRoute.SyncClock(ClockSyncOrigin.MAIN))
            }
        }
    }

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
        Timber.k("moveToActivity = onboarding")
        val intent = Intent(this, OnBoardingActivity::class.java)
            .setAction("action.open.on.boarding.activity")
        // source is sent as the enum ordinal, so reordering Destination changes the value the
        // receiver reads.
        intent.putExtra("fragmentId", R.id.scanFragment)
        intent.putExtra(
            "source",
            Destination.MFA_ORG.ordinal
        )
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun announceMessage(message: String?) {
        // Without TalkBack nothing is announced. Otherwise the announcement waits 1000 ms, and a
        // null message is dropped only after that wait.
        if (!AccessibilityHelper.isTalkBackEnabled()) return
        lifecycleScope.launch {
            delay(1000)
            val view = findViewById<View>(android.R.id.content)
            if (message != null) {
                view.announceForAccessibility(message)
            }
        }
    }

    private fun onAlertToggled(enabled: Boolean) {
        viewModel.setAlert(enabled)
    }

    private fun onClockOutOfSync(data: ClockOutOfSyncData) {
        Timber.k("clockOutOfSync update - $data")
        viewModel.onClockSyncUpdate(data)
        // The new offset is stored before the out-of-sync flag is published, so listeners reacting
        // to the flag see the updated offset.
        appPreferences.setTimeOffset(data.timeOffset)
        PingIdEventBus.updateClockOutOfSync(data.isOutOfSync)
    }

    private fun dismissAlerts() {
        // A dismiss event from the bus leads to a fresh update check.
        viewModel.versionUpdateManager.checkForUpdates()
    }

    private fun closeScreen() {
        finish()
        // This slide is the reverse of the one used when opening onboarding.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        // Does nothing if the launcher has not been registered.
        settingsLauncher?.launch(intent)
    }

    private fun showNotificationRationale() {
        Timber.k("showNotificationPermissionDialog starts")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.enable_notifications_title)
        builder.setMessage(
            getString(R.string.enable_notifications_description_1) + " " +
                    getString(R.string.enable_notifications_description_2)
        )
        builder.setPositiveButton(
            R.string.settings
        ) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
            openAppSettings()
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
        val alertDialog = builder.create()
        // Back and outside taps are ignored, so the dialog closes only through one of its two
        // buttons.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }
}
