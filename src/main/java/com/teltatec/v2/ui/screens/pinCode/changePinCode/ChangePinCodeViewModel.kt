/*
 * Runs a three-step PIN change: the user confirms the current PIN, types a new one, then types it
 * again, and the result is saved through configHandler.createPinCode. onCodeEntered reads the
 * isReEnter and isEnter flags in uiState to pick one of three input handlers. Each handler cleans
 * the input, updates uiState and, once the entry is full length, validates it and either moves to
 * the next step or schedules a delayed clear. Prompts and errors go out as string resource ids
 * through messageLiveData. offsetState holds a spacer size computed from the screen or visible
 * height minus keyboardOffset. titleResId, derived from currentDestination, changes the flags set
 * on save, the spacer math and the wizard marking.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.SecurityEventBus
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.pincode.PinCodeListener
import com.teltatec.v2.pincode.PinValidator
import com.teltatec.v2.ui.navigation.MainTab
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
class ChangePinCodeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val uiModel: ChangePinCodeUIModel,
    val configHandler: PinCodeConfigHandler,
    val pinValidator: PinValidator,
    private val pinCodeUiUtil: DensityConverter
) : ViewModel() {

    companion object {
        /**
         * Milliseconds to wait after a full-length entry before advancing or clearing. The error
         * clears then wait another 2700 ms before resetUiState, so an error shows for 3000 ms in
         * all.
         */
        private const val ERROR_MESSAGE_DELAY = 300L
    }

    var currentPinLength: Int = 0
    var maxPinLength: Int = 0
    var isPinRequired = false
    var offsetState by mutableStateOf(ChangePinCodeInitState())
        private set
    /**
     * Keyboard allowance of 275 dp, subtracted from the height in calculateOffset.
     */
    var keyboardOffset = 215.dp + 60.dp
    /**
     * Screen height in pixels, captured once in initScreenOffset. onImeHeightChanged subtracts the
     * IME height from this value.
     */
    var initialScreenHeight = 0
    /**
     * Last IME height handled, so repeated reports of the same height are ignored.
     */
    var previousImeHeight = 0
    /**
     * Holds the job most recently started by a scheduleClear method, so that the next input can
     * cancel it before it wipes fresh digits.
     */
    private var delayedErrorJob: Job? = null
    var savedScrollIndex = 0
    var uiState by mutableStateOf(ChangePinCodeState())
    private val messageLiveData = MutableLiveData<Int>()
    var currentDestination: MainTab = MainTab.CONFIGURATIONS
        private set

    /**
     * On success, enables notifications when titleResId is set (HOME) and email otherwise, updates
     * the security and toggle flags, then sets isSaved for the UI. On error, the title error is
     * both stored in state and posted as a message.
     */
    val saveCallback = object : PinCodeListener {
        override fun onSuccess() {
            Timber.i("[PIN_CODE] Pin code successfully saved.")

            titleResId?.let {
                SharedCacheData.setNotifEnabled(true)
            } ?: run {
                SharedCacheData.setEmailEnabled(true)
            }

            SecurityEventBus.setPinCodeJustVerified(true)
            PingIdEventBus.emitToggle(true)
            SecurityEventBus.setPinCodeNeedsToBeChanged(false)

            uiState = uiState.copy(isSaved = true)
        }

        override fun onError() {
            Timber.d("[PIN_CODE] Failed to save Pin code.")
            uiState = uiState.copy(error = uiModel.titleErrorRes)
            messageLiveData.postValue(uiModel.titleErrorRes)
        }
    }

    init {
        // A configured length of 0 falls back to 4. The maximum is then raised to at least the
        // current PIN length. For example, a current PIN of 6 digits with a config of 4 gives
        // maxPinLength 6, so the current PIN can still be typed in full.
        currentPinLength = configHandler.getCurrentPinCodeLength()
        maxPinLength = configHandler.getPinCodeConfig().mobilePinCodeLength
        if (maxPinLength == 0) {
            maxPinLength = 4
        }
        if (maxPinLength < currentPinLength) {
            maxPinLength = currentPinLength
        }
        isPinRequired = configHandler.isChangeFrom4To6Required()

        // When the stored failed-attempts fragment id is this screen, the destination becomes HOME
        // and the marker is cleared, so it applies only once.
        val failedAttemptsFragmentId = SharedCacheData.getFailedAttempts()
        if (failedAttemptsFragmentId != null && R.id.changePinCodeFragment == failedAttemptsFragmentId) {
            currentDestination = MainTab.HOME
            SharedCacheData.setFailedAttempts(null)
        }

        // Must run after currentDestination is settled, because calculateOffset reads titleResId.
        initScreenOffset()
    }

    /**
     * Keeps only the characters 0 to 9 and cuts the result to maxPinLength. For example, "12a3456"
     * with a maximum of 4 gives "1234".
     */
    fun sanitizePin(input: String): String {
        val digitsOnly = input.filter { it in '0'..'9' }
        return if (digitsOnly.length > maxPinLength) {
            digitsOnly.slice(0..<maxPinLength)
        } else {
            digitsOnly
        }
    }

    fun resetUiState() {
        uiState = uiState.copy(
            error = null,
            userEnteredPinWhileError = false
        )
    }

    /**
     * Sets isEnter, which moves onCodeEntered and getHintResId to the new-PIN step.
     */
    @VisibleForTesting
    fun setInputEnabled(enabled: Boolean) {
        uiState = uiState.copy(isEnter = enabled)
    }

    /**
     * Sets isReEnter, which moves onCodeEntered and getHintResId to the confirmation step.
     */
    @VisibleForTesting
    fun setLoadingState(state: Boolean) {
        uiState = uiState.copy(isReEnter = state)
    }

    private fun savePin(pinCode: String) {
        configHandler.createPinCode(pinCode, saveCallback)
    }

    fun onEvent(event: ChangePinCodeAction) {
        Timber.d("onEvent - %s", event)
        when (event) {
            is ChangePinCodeAction.EnterCurrentPinChanged -> handleCurrentPinInput(event.codeText)
            is ChangePinCodeAction.EnterNewPinChanged -> handleNewPinInput(event.codeText)
            is ChangePinCodeAction.ReEnterNewPinChanged -> handleConfirmPinInput(event.codeText)
        }
    }

    private fun handleCurrentPinInput(input: String) {
        cancelDelayedErrorJob()

        // Input longer than maxPinLength means the user kept typing past a full entry. Only the
        // characters beyond maxPinLength are kept, as the start of a fresh entry. For example, a
        // maximum of 4 and "12345" leaves "5". clearPinCodeText asks the field to reset.
        if (input.length > maxPinLength) {
            uiState = uiState.copy(
                error = null,
                enterPinText = sanitizePin(input.substring(maxPinLength, input.length)),
                clearPinCodeText = true,
                userEnteredPinWhileError = true
            )
            return
        }

        val sanitizedInput = sanitizePin(input)

        uiState = uiState.copy(
            error = null,
            enterPinText = sanitizedInput
        )

        // Verification fires when the length equals the stored PIN length, which can be shorter
        // than maxPinLength.
        if (sanitizedInput.length == currentPinLength) {

            if (pinValidator.verifyPin(sanitizedInput)) {
                Timber.d("[PIN_CODE] onEnterCurrentPinChanged - validation confirmed")

                messageLiveData.postValue(uiModel.enterNewPinRes)

                // The prompt is posted at once, but the step changes to new-PIN entry only after
                // the delay.
                viewModelScope.launch {
                    delay(ERROR_MESSAGE_DELAY)
                    uiState = uiState.copy(
                        isEnter = true,
                        clearPinCodeText = true
                    )
                }
            } else {
                Timber.d("[PIN_CODE] onEnterCurrentPinChanged - incorrectPinMsg")
                uiState = uiState.copy(error = uiModel.incorrectPinErrorRes)
                messageLiveData.postValue(uiModel.incorrectPinErrorRes)
                scheduleClearCurrentPin()
            }
        }
    }

    private fun handleNewPinInput(input: String) {
        cancelDelayedErrorJob()

        if (input.length > maxPinLength) {
            uiState = uiState.copy(
                error = null,
                enterNewPinText = sanitizePin(input.substring(maxPinLength, input.length)),
                clearPinCodeText = true,
                userEnteredPinWhileError = true
            )
            return
        }

        val sanitizedInput = sanitizePin(input)

        uiState = uiState.copy(
            error = null,
            enterNewPinText = sanitizedInput
        )
        if (sanitizedInput.length == maxPinLength) {
            // Each check sets its own error and schedules its own clear. The same-as-current check
            // runs first, so a new PIN equal to the current one reports pinDifferentRes and is not
            // also tested for simplicity.
            if (!isNewPinSameAsCurrent() && !isPinTooSimple(sanitizedInput)) {
                viewModelScope.launch {
                    delay(ERROR_MESSAGE_DELAY)
                    uiState = uiState.copy(
                        isReEnter = true,
                        clearPinCodeText = true,
                    )
                    messageLiveData.postValue(uiModel.reEnterNewPinRes)
                }
            }
        }
    }

    private fun handleConfirmPinInput(input: String) {
        cancelDelayedErrorJob()

        // Overflow during confirmation goes back to the new-PIN step. The extra characters become
        // the start of the new PIN, and the confirmation text is emptied.
        if (input.length > maxPinLength) {
            uiState = uiState.copy(
                error = null,
                isReEnter = false,
                enterNewPinText = sanitizePin(input.substring(maxPinLength, input.length)),
                reEnterNewPinText = "",
                clearPinCodeText = true,
                userEnteredPinWhileError = true
            )
            return
        }

        val sanitizedInput = sanitizePin(input)

        uiState = uiState.copy(
            error = null,
            reEnterNewPinText = sanitizedInput
        )

        if (sanitizedInput.length == maxPinLength) {
            checkPinsMatch()
        }
    }

    private fun checkPinsMatch() {
        // On a mismatch, both entries are cleared after the delay and the flow returns to the
        // new-PIN step. On a match, the confirmed text is saved and the outcome arrives through
        // saveCallback.
        if (uiState.enterNewPinText != uiState.reEnterNewPinText) {
            Timber.d("[PIN_CODE] pinNotMatchMsg")
            uiState = uiState.copy(error = uiModel.pinMismatchErrorRes)
            messageLiveData.postValue(uiModel.pinMismatchErrorRes)
            scheduleClearNewAfterReEnter()
            return
        }

        Timber.d("[PIN_CODE] createAndSavePinCode")
        savePin(uiState.reEnterNewPinText)
    }

    private fun isNewPinSameAsCurrent(): Boolean {
        if (uiState.enterPinText == uiState.enterNewPinText) {
            Timber.d("[PIN_CODE] new pin code must be different from current")
            uiState = uiState.copy(error = uiModel.pinDifferentRes)
            messageLiveData.postValue(uiModel.pinDifferentRes)
            scheduleClearNewPin()
            return true
        } else return false
    }

    private fun isPinTooSimple(pin: String): Boolean {
        if (!pinValidator.isValidPin(pin)) {
            Timber.d("[PIN_CODE] pinTooSimpleMsg")
            uiState = uiState.copy(error = uiModel.pinTooSimpleErrorRes)
            messageLiveData.postValue(uiModel.pinTooSimpleErrorRes)
            scheduleClearNewPin()
            return true
        }
        return false
    }

    private fun updateOffsetState(updateScreens: ChangePinCodeInitState) {
        offsetState = updateScreens
    }

    private fun initScreenOffset() {
        val screenHeightPx = context.resources.displayMetrics.heightPixels
        initialScreenHeight = screenHeightPx
        // Converts pixels to dp and rounds to a whole dp before computing the spacer.
        val screenHeight = pinCodeUiUtil.convertPixelsToDp(screenHeightPx).roundToInt().dp
        val adjustedSpacerSize = calculateOffset(screenHeight)
        updateOffsetState(
            offsetState.copy(
                showViewText = true,
                spacerSize = adjustedSpacerSize.value
            )
        )
    }

    private fun calculateOffset(screenHeight: Dp): Dp {
        // Without a title (CONFIGURATIONS), another 85 dp is removed. On an 800 dp screen: (800 -
        // 85 - 275) / 2 = 220 dp without a title, and (800 - 275) / 2 = 262.5 dp with one. The
        // result can be negative when the height is under 275 dp.
        return if (titleResId == null) {
            (screenHeight - 85.dp - keyboardOffset) / 2
        } else {
            (screenHeight - keyboardOffset) / 2
        }
    }

    private fun cancelDelayedErrorJob() {
        // Cancels only a clear that is still pending. A finished or missing job is left alone.
        delayedErrorJob?.run {
            if (isActive) {
                cancel()
            }
        }
    }

    fun clearSetupSkippedFlag() {
        SharedCacheData.setWizardDone(false)
    }

    /**
     * Marks the wizard done only for the CONFIGURATIONS destination.
     */
    fun markPinPromptShown() {
        if (titleResId == null) {
            SharedCacheData.setWizardDone(true)
        }
    }

    fun onImeHeightChanged(imeHeight: Int) {
        Timber.d(
            "updateImeState - initialScreenHeight: $initialScreenHeight ::: imeHeight: $imeHeight ::: previousImeHeight: $previousImeHeight"
        )

        // A repeated height returns early. A height of 0 restores initialScreenHeight. Otherwise
        // the IME height is subtracted and clamped at 0: a 2000 px screen with an 800 px IME gives
        // 1200 px.
        if (previousImeHeight == imeHeight) {
            return
        }

        previousImeHeight = imeHeight
        val targetHeight =
            if (imeHeight > 0) maxOf(0, initialScreenHeight - imeHeight) else initialScreenHeight
        applyImeHeight(targetHeight)
    }

    fun onCodeEntered(code: String) {
        when {
            // isReEnter is checked before isEnter because isEnter stays true during confirmation.
            uiState.isReEnter -> onEvent(ChangePinCodeAction.ReEnterNewPinChanged(code))
            uiState.isEnter -> onEvent(ChangePinCodeAction.EnterNewPinChanged(code))
            else -> onEvent(ChangePinCodeAction.EnterCurrentPinChanged(code))
        }
    }

    fun applyImeHeight(targetHeightPx: Int) {
        val currentHeightDp = pinCodeUiUtil.convertPixelsToDp(targetHeightPx).roundToInt().dp
        val spacerSize = calculateOffset(currentHeightDp)
        updateOffsetState(
            offsetState.copy(
                spacerSize = spacerSize.value
            )
        )
    }

    fun getHintResId(): Int = when {
        uiState.isReEnter -> uiModel.reEnterNewPinRes
        uiState.isEnter -> uiModel.enterNewPinRes
        else -> uiModel.enterCurrentPinRes
    }

    fun getCurrentPinValue(): String {
        // Reading the value also clears clearPinCodeText, so a pending reset request is consumed
        // here. The returned text belongs to the active step.
        uiState = uiState.copy(clearPinCodeText = false)
        return when {
            uiState.isReEnter -> uiState.reEnterNewPinText
            uiState.isEnter -> uiState.enterNewPinText
            else -> uiState.enterPinText
        }
    }

    /**
     * After 300 ms, empties the current PIN, stays on the current-PIN step and reposts its prompt.
     * After another 2700 ms, the error is dropped.
     */
    fun scheduleClearCurrentPin() {
        delayedErrorJob = viewModelScope.launch {
            delay(ERROR_MESSAGE_DELAY)
            uiState = uiState.copy(
                isEnter = false,
                enterPinText = "",
                clearPinCodeText = true
            )
            messageLiveData.postValue(uiModel.enterCurrentPinRes)
            delay(2700L)
            resetUiState()
        }
    }

    /**
     * Empties only the new PIN and keeps the confirmation step off, so entry resumes at the
     * new-PIN step.
     */
    fun scheduleClearNewPin() {
        delayedErrorJob = viewModelScope.launch {
            delay(ERROR_MESSAGE_DELAY)
            uiState = uiState.copy(
                enterNewPinText = "",
                clearPinCodeText = true
            )
            messageLiveData.postValue(uiModel.enterNewPinRes)
            delay(2700L)
            resetUiState()
        }
    }

    fun scheduleClearNewAfterReEnter() {
        // Leaves the confirmation step and empties both new-PIN fields, so the user starts the new
        // PIN again.
        delayedErrorJob = viewModelScope.launch {
            delay(ERROR_MESSAGE_DELAY)
            uiState = uiState.copy(
                isReEnter = false,
                enterNewPinText = "",
                reEnterNewPinText = "",
                clearPinCodeText = true
            )
            messageLiveData.postValue(uiModel.enterNewPinRes)
            delay(2700L)
            resetUiState()
        }
    }

    /**
     * Non-null only for HOME, where the screen shows a title.
     */
    @get:StringRes
    val titleResId: Int?
        get() {
            return when (currentDestination) {
                MainTab.HOME -> R.string.change_pin_title
                MainTab.CONFIGURATIONS -> null
            }
        }

    /**
     * Exposes the message ids read-only. They are posted with postValue, so an observer may see
     * only the latest of several rapid posts.
     */
    fun getMessageLiveData(): LiveData<Int> = messageLiveData
}
