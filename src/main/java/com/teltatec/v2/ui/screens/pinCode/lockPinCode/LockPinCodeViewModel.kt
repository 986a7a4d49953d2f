/*
 * Drives a PIN lock screen: it sizes the keypad area from the display height, keeps typed input to
 * digits and checks a full-length PIN with the validator. Typed text arrives through handleEvent
 * and goes to onPinChanged. That ends either with navigateToHome set in uiState or with an error
 * that a delayed coroutine clears in stages. uiState and layoutState are Compose state, so each
 * copy assignment is what the UI sees. Keyboard height changes re-run the same offset calculation
 * used at start-up, which also picks the regular or small subtitle style.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode

import android.content.Context
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.pincode.PinValidator
import com.teltatec.v2.ui.screens.pinCode.DensityConverter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.roundToInt

@HiltViewModel
@Instrumented
class LockPinCodeViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
    private val pinValidator: PinValidator,
    private val pinCodeUiUtil: DensityConverter
) : ViewModel() {

    val styleProvider = LockPinCodeUiModel()

    var uiState by mutableStateOf(LockPinCodeState())

    var layoutState by mutableStateOf(LockPinCodeInitState())
        private set

    private val _errorMessage = MutableLiveData<Int>()
    val errorMessage: LiveData<Int>
        get() = _errorMessage

    var buttonSize: Dp = 100.dp
    var subtitleSize: String = "regular"
    var selectedIndex: Int = 0
    /**
     * Set once in init, where a stored length of 0 falls back to 4; it limits filtering and
     * decides when verification runs.
     */
    var pinLength = 0
    /**
     * Full display height in pixels, captured by updateInitialLayout and used as the baseline when
     * the keyboard takes space.
     */
    var screenHeight: Int = 0
    var previousImeHeight: Int = 0
    /**
     * Holds the pending error-clearing coroutine so that a new error cancels the previous one
     * instead of running both.
     */
    private var clearJob: Job? = null

    /**
     * Property initializers above run first, so buttonSize is already 100 dp when
     * updateInitialLayout computes the offset.
     */
    init {
        pinLength = pinCodeConfigHandler.getCurrentPinCodeLength()
        if (pinLength == 0) pinLength = 4
        updateInitialLayout()
    }

    // Half of the height left after the header and the button; a tight layout switches to the small subtitle
    private fun calculateKeypadOffset(screenHeightDp: Dp): Dp {
        // For example, 700 dp of height with 100 dp buttons gives (700 - 85 - 100) / 2 = 257.5 dp.
        // subtitleSize returns to "regular" once the offset is 10 dp or more.
        val offset = (screenHeightDp - 85.dp - buttonSize) / 2

        if (offset < 10.dp) {
            subtitleSize = "small"
        } else {
            subtitleSize = "regular"
        }

        return offset
    }

    /**
     * Drops every non-digit, then truncates; with pinLength 4, "12a34" becomes "1234" and "123456"
     * becomes "1234".
     */
    private fun filterPinDigits(input: String): String {
        return input
            .filter { it in '0'..'9' }
            .take(pinLength)
    }

    private fun onPinChanged(value: String) {
        Timber.d("[PIN_CODE] onEnterPinChanged - code length ${value.length}")

        // Input past the limit restarts entry with the extra digits, so with pinLength 4, "12345"
        // leaves "5" and no verification runs. The set flag makes a pending clear job skip its
        // final error reset.
        if (value.length > pinLength) {
            val excess = value.substring(pinLength, value.length)
            val validExcessDigits = filterPinDigits(excess)
            uiState = uiState.copy(
                clearPinCodeText = true,
                enterPinText = validExcessDigits,
                userEnteredPinWhileError = true,
                error = null
            )
            return
        }

        val filteredPinCode = filterPinDigits(value)

        uiState = uiState.copy(
            enterPinText = filteredPinCode,
            error = null
        )

        Timber.d("[PIN_CODE] onEnterPinChanged - filteredPinCode length ${filteredPinCode.length}")

        // Verification runs only at exactly pinLength digits, so shorter input just updates the
        // text.
        if (filteredPinCode.length == pinLength) {
            val isValid = pinValidator.verifyPin(filteredPinCode)
            if (isValid) {
                Timber.d("[PIN_CODE] validation confirmed")
                if (pinCodeConfigHandler.isShowLastTimeRequired()) {
                    pinCodeConfigHandler.onUnprotectedShown()
                }
                uiState = uiState.copy(navigateToHome = true)
                PingIdEventBus.toggleIsProtected(isProtected = true)
            } else {
                Timber.d("[PIN_CODE] incorrectPinMsg")

                // The error goes both into uiState for the screen and into errorMessage for
                // LiveData observers.
                uiState = uiState.copy(error = styleProvider.incorrectPinError)
                _errorMessage.postValue(styleProvider.incorrectPinError)
                clearToInitialStateWithDelay()
            }
        }
    }

    private fun updateInitialLayout() {
        val displayMetrics: DisplayMetrics = appContext.resources.displayMetrics
        screenHeight = displayMetrics.heightPixels
        // Pixels are converted to dp and rounded to a whole dp before the offset is computed.
        val screenHeightDp = pinCodeUiUtil.convertPixelsToDp(screenHeight).roundToInt().dp

        layoutState = layoutState.copy(
            showViewText = true,
            spacerSize = calculateKeypadOffset(screenHeightDp)
        )
    }

    /**
     * Timeline from the call: text cleared at 300 ms, the enterPin message posted at 1300 ms,
     * error cleared at 4300 ms unless the user typed in the meantime.
     */
    fun clearToInitialStateWithDelay() {
        clearJob?.cancel()
        // The flag belongs to the cancelled job's error; typing before this new error must not
        // keep the new job from clearing it.
        uiState = uiState.copy(userEnteredPinWhileError = false)
        clearJob = viewModelScope.launch {
            delay(300)
            uiState = uiState.copy(
                clearPinCodeText = true,
                enterPinText = ""
            )

            delay(1000)
            _errorMessage.postValue(styleProvider.enterPin)

            delay(3000)

            if (uiState.userEnteredPinWhileError) {
                uiState = uiState.copy(userEnteredPinWhileError = false)
            } else {
                uiState = uiState.copy(error = null)
            }
        }
    }

    fun updateImeState(imeHeight: Int) {
        Timber.d(
            "updateImeState - initialScreenHeight: $screenHeight ::: imeHeight: $imeHeight ::: previousImeHeight: $previousImeHeight"
        )

        // Identical heights are skipped, so repeated insets callbacks do not recompute the layout.
        if (previousImeHeight == imeHeight) return
        previousImeHeight = imeHeight

        // For example, a 2000 px screen with an 800 px keyboard leaves 1200 px; the result never
        // drops below 0.
        val displayHeight = if (imeHeight > 0) {
            (screenHeight - imeHeight).coerceAtLeast(0)
        } else {
            screenHeight
        }

        updateLayoutForHeight(displayHeight)
    }

    fun updateLayoutForHeight(height: Int) {
        val newHeightDp = pinCodeUiUtil.convertPixelsToDp(height).roundToInt().dp

        layoutState = layoutState.copy(
            spacerSize = calculateKeypadOffset(newHeightDp)
        )
    }

    /**
     * Only isShowingLastTime is refreshed here; spacerSize and showViewText keep their values.
     */
    fun resetLayoutState() {
        layoutState = layoutState.copy(
            isShowingLastTime = pinCodeConfigHandler.isShowLastTimeRequired()
        )
    }

    fun clearPinInput() {
        uiState = uiState.copy(
            clearPinCodeText = false,
            enterPinText = "",
            userEnteredPinWhileError = false,
            error = null
        )
    }

    @Composable
    fun getSubTitleTextStyle(): TextStyle {
        // subtitleSize is a plain field, so reading it does not subscribe composition to changes;
        // it is rewritten together with layoutState.spacerSize.
        return if (subtitleSize == "small") {
            styleProvider.getSubTitleTextStyleSmall(currentComposer, 0)
        } else {
            styleProvider.getSubTitleTextStyle(currentComposer, 0)
        }
    }

    fun handleEvent(event: LockPinCodeAction) {
        // EnterPinCodeChanged is the only action handled here.
        when (event) {
            is LockPinCodeAction.EnterPinCodeChanged -> {
                onPinChanged(event.code)
            }
        }
    }

    fun deactivatePinLock() {
        SharedCacheData.setWizardDone(false)
    }

    fun activatePinLock() {
        // The last-time flag is read and the input emptied before the wizard flag is set to true.
        resetLayoutState()
        clearPinInput()
        SharedCacheData.setWizardDone(true)
    }

    fun resetUiState() {
        // Clears only the reset request, keeping the text, error and navigation fields as they
        // are.
        uiState = uiState.copy(clearPinCodeText = false)
    }
}
