/*
 * Shows the PIN screen that PinCodeViewModel's LiveData names, and a second observer of the same
 * LiveData handles the outcomes that need no screen. SecurityEventBus LiveData for cool-down, lock
 * requests and configuration removal each make the view model reload the action. The activity
 * holds SharedCacheData.pinCodeActivity while it lives. Every screen callback leads to
 * onPinPassed, which starts the next activity and finishes this one.
 */
package com.teltatec.v2.pincode

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.DialogFragment
import com.alveria.app.SecurityEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.pinCode.RemovePinCodeConfigsDialog
import com.teltatec.v2.ui.screens.pinCode.blockPinCode.BlockPinCodeScreen
import com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeScreen
import com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeScreen
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeScreen
import com.teltatec.v2.ui.screens.splash.PingIdSplashActivity
import com.teltatec.v2.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * Hosts the PIN screens: create, change, lock and block, chosen by PinCodeViewModel from the
 * PIN policy ("action.open.pin.code.activity"; "from_push_banner" / "is_content_intent" when a
 * notification opened it). When the PIN is passed, the intent parked while the app was locked
 * (SharedCacheData.resumeIntent, else loginIntent) is started; with none, a lock the splash opened
 * ("from_splash", at a cold start) starts the splash again, which routes on now that the PIN is passed.
 */
@AndroidEntryPoint
class PinCodeActivity : Hilt_PinCodeActivity() {

    private val viewModel: PinCodeViewModel by viewModels()

    private var currentDialog: DialogFragment? = null

    /** Set once the PIN was passed on this screen; a push arriving then opens at once. */
    private var pinVerification: Boolean? = null

    /**
     * Only onPinPassed writes this flag, and only as true, so it reads null until then.
     */
    fun getPinVerification(): Boolean? = pinVerification

    /**
     * Setting null lets a later REMOVED_BY_CONFIGS show the dialog again. While a dialog is set,
     * showRemovedByConfigsDialog does nothing.
     */
    fun setCurrentDialog(dialog: DialogFragment?) {
        currentDialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedCacheData.pinCodeActivity = this
        setContent {
            AppTheme {
                val action by viewModel.getPinTypeLiveData().observeAsState()
                // BLOCK gets no callback, so the blocked screen stays until the cool-down observer
                // loads another action. Null and the remaining actions draw nothing.
                when (action) {
                    PinCodeAction.CREATE -> CreatePinCodeScreen(onBackPressed = ::onPinPassed)
                    PinCodeAction.CHANGE -> ChangePinCodeScreen(popBack = ::onPinPassed)
                    PinCodeAction.LOCK -> LockPinCodeScreen(onUnlocked = ::onPinPassed)
                    PinCodeAction.BLOCK -> BlockPinCodeScreen()
                    else -> {}
                }
            }
        }
        viewModel.getPinTypeLiveData().observe(this) { action ->
            Timber.i("[PIN_CODE] PinCodeActivity shows %s", action)
            when (action) {
                // NONE and FINISH_COOL_DOWN have no screen and go straight to onPinPassed.
                PinCodeAction.NONE, PinCodeAction.FINISH_COOL_DOWN -> onPinPassed()
                PinCodeAction.REMOVED_BY_CONFIGS -> showRemovedByConfigsDialog()
                else -> {}
            }
        }
        // A true value forces BLOCK. False or null passes null, which leaves the choice to the
        // view model.
        SecurityEventBus.getCoolDown().observe(this) { coolDown ->
            viewModel.loadPinType(if (coolDown == true) PinCodeAction.BLOCK else null)
        }
        SecurityEventBus.getLockVisible().observe(this) { show ->
            if (show == true) {
                viewModel.loadPinType(null)
                SecurityEventBus.showLockHandled()
            }
        }
        SecurityEventBus.getPinCodeRemovedByConfiguration().observe(this) { removed ->
            if (removed == true) {
                // The flag is reset before loading because LiveData redelivers its current value
                // to each new observer. Without the reset, the dialog would be raised again after
                // the activity is recreated.
                SecurityEventBus.setPinCodeRemovedByConfiguration(false)
                viewModel.loadPinType(PinCodeAction.REMOVED_BY_CONFIGS)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.resetAttemptsIfNeeded()
    }

    override fun onDestroy() {
        // Only a matching instance clears the slot. If an older instance is destroyed after a
        // newer one registered, the newer one stays in place.
        if (SharedCacheData.pinCodeActivity === this) {
            SharedCacheData.pinCodeActivity = null
        }
        super.onDestroy()
    }

    private fun showRemovedByConfigsDialog() {
        if (currentDialog != null) return
        val dialog = RemovePinCodeConfigsDialog()
        // The dialog is not cancelable, so back or a tap outside cannot dismiss it.
        dialog.isCancelable = false
        currentDialog = dialog
        dialog.show(supportFragmentManager, "RemovePinCodeConfigsDialog")
    }

    private fun onPinPassed() {
        pinVerification = true
        SecurityEventBus.setPinCodeJustVerified(true)
        // resumeIntent wins and both fields are cleared: with resumeIntent A and loginIntent B, A
        // starts and B is dropped. from_splash is read only when neither intent was parked, and
        // the activity finishes in every case.
        val parked: Intent? = SharedCacheData.resumeIntent ?: SharedCacheData.loginIntent
        SharedCacheData.resumeIntent = null
        SharedCacheData.loginIntent = null
        if (parked != null) {
            startActivity(parked.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (intent.getBooleanExtra("from_splash", false)) {
            startActivity(Intent(this, PingIdSplashActivity::class.java))
        }
        finish()
    }
}
