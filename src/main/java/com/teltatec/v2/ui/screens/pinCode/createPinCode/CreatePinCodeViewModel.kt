/*
 * Drives a two-step PIN creation screen. Digits typed into the first field are filtered and
 * checked for simplicity. After a short delay the screen switches to a re-entry field, whose
 * complete value is compared with the first and, when equal, handed to the config handler for
 * saving. Compose state holds the screen fields (uiState) and the layout values (initState), while
 * a LiveData carries one-off messages. Keyboard height changes recompute a spacer from the screen
 * height, and delayed coroutines in viewModelScope reset the fields after an error.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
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
import com.alveria.app.SecurityEventBus
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.pincode.PinCodeListener
import com.teltatec.v2.pincode.PinValidator
import com.teltatec.v2.ui.screens.pinCode.DensityConverter
import com.teltatec.v2.ui.theme.ThemeDimens3
import com.teltatec.v2.ui.theme.getAstroAuthFactory
import com.teltatec.v2.ui.theme.getAstroBodyFactory
import com.teltatec.v2.ui.theme.getAstroSubtitleFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for creating a PIN code.
 *
 * This ViewModel handles user input, PIN validation, and interacting with the [PinCodeConfigHandler]
 * to save the PIN code.
 *
 * It also manages UI state for the Jetpack Compose view, including dynamic keyboard height adjustments.
 */
@HiltViewModel
class CreatePinCodeViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
    private val createPinCodeUiModel: CreatePinCodeUiModel,
    private val pinValidator: PinValidator,
    private val pinCodeUiUtil: DensityConverter
) : ViewModel() {

    /**
     * Replaced whole through copy in updateUiState, so Compose sees every change as a new value.
     */
    var uiState by mutableStateOf(CreatePinCodeState())
        private set
    var initState by mutableStateOf(CreatePinCodeInitState())
        private set


    /**
     * Fixed height that computeSpacerSize subtracts. It is declared before the init block, so it
     * is already set when initSpacerSize runs at construction.
     */
    var spacerSize: Dp = 275.dp

    /**
     * Carries one-off messages; postValue hands each value to the main thread, and only the latest
     * pending value is delivered.
     */
    private val messageLiveData: MutableLiveData<Int> = MutableLiveData()
    val message: LiveData<Int>
        get() = messageLiveData

    /**
     * computeSpacerSize switches this to "small" when the spacer drops below 10.dp, and
     * sizeDimension reads it.
     */
    var sizeClass = "regular"

    val sizeDimension: Dp
        get() {
            return if (sizeClass == "small") ThemeDimens3.smallSize() else ThemeDimens3.regularSize()
        }

    /** The required PIN length from configuration. */
    var pinLength: Int = pinCodeConfigHandler.getPinCodeConfig().mobilePinCodeLength


    /**
     * Display height in pixels, read once in initSpacerSize; each keyboard change is measured
     * against this value.
     */
    var initialScreenHeight: Int = 0
    /**
     * Last IME height seen, so onImeHeightChanged can ignore repeated reports of the same height.
     */
    var previousImeHeight = 0
    var imeHeight: Int = 0

    init {
        // A configured length of 0 is treated as unset.
        if (pinLength == 0) {
            pinLength = 4 //Default length
        }
        initSpacerSize()
    }

    /**
     * Handles events originating from the UI.
     *
     * @param event The [PinCodeEvent] to process.
     */
    fun onEvent(event: PinCodeEvent) {
        when (event) {
            is PinCodeEvent.EnterPinCodeChanged -> {
                onPinEntered(event.code)
            }

            is PinCodeEvent.ReEnterPinCodeChanged -> {
                onReEnterPinEntered(event.code)
            }
        }
    }

    //first pin screen
    private fun onPinEntered(pinCode: String) {
        Timber.d("[PIN_CODE] onEnterPinChanged - code length %d", pinCode.length)

        // Input longer than the PIN means a digit was typed after the field was full. The overflow
        // starts a fresh first entry: with pinLength 4, "12345" leaves "5" in the first field,
        // empties re-entry and leaves re-entry mode.
        if (pinCode.length > pinLength) {
            val filterPinCode = filterDigits(pinCode.substring(pinLength, pinCode.length))
            updateUiState(
                uiState.copy(
                    userEnteredPinWhileError = true,
                    clearPinCodeText = true,
                    isReEnter = false,
                    enterPinTextValue = filterPinCode,
                    reEnterPinTextValue = "",
                    error = null,
                )
            )
            return
        }

        // filterDigits runs before the length check, so non-digit characters never count towards
        // completion.
        val filteredPinCode = filterDigits(pinCode)
        Timber.d("[PIN_CODE] onEnterPinChanged - filteredPinCode length %d", filteredPinCode.length)

        // Only a full-length PIN is validated or moves on to re-entry; shorter values are stored
        // as typed.
        val isComplete = filteredPinCode.length == pinLength

        // validate early
        if (isComplete && rejectIfTooSimple(filteredPinCode)) {
            // rejectIfTooSimple has already set the error and scheduled the reset, so the normal
            // update must not overwrite it.
            return
        }

        // normal update
        updateUiState(
            uiState.copy(
                enterPinTextValue = filteredPinCode,
                error = null
            )
        )

        // handle re-enter flow
        if (isComplete) {
            // The 300 ms pause lets the last digit show before showReenterHint clears the field
            // and switches to re-entry.
            viewModelScope.launch {
                delay(300L)
                showReenterHint()
            }
        }

    }


    //re-enter  pin screen
    private fun onReEnterPinEntered(pinCode: String) {
        Timber.d("[PIN_CODE] onReEnterPinChanged - code length %d", pinCode.length)
        // Overflow on the re-entry field goes back to the first step, with the extra digits as the
        // new first entry and re-entry emptied.
        if (pinCode.length > pinLength) {
            val filterPinCode = filterDigits(pinCode.substring(pinLength, pinCode.length))
            updateUiState(
                uiState.copy(
                    userEnteredPinWhileError = true,
                    clearPinCodeText = true,
                    isReEnter = false,
                    enterPinTextValue = filterPinCode,
                    reEnterPinTextValue = "",
                    error = null,
                )
            )
            return
        }

        val filteredPinCode = filterDigits(pinCode)
        Timber.d("[PIN_CODE] onReEnterPinChanged - filteredPinCode length %d", filteredPinCode.length)
        updateUiState(
            uiState.copy(
                reEnterPinTextValue = filteredPinCode,
                error = null
            )
        )
        //valid only when pin code is complete
        if (filteredPinCode.length == pinLength) {
            // The comparison in checkAndSavePin reads uiState, so the state update just above must
            // come first.
            checkAndSavePin()
        }
    }

    /**
     * Saves the created PIN to the configuration handler.
     *
     * @param pinCode PIN code to save.
     */
    private fun savePin(pinCode: String) {
        // The result comes back through pinSaveCallback rather than as a return value.
        pinCodeConfigHandler.createPinCode(pinCode, pinSaveCallback)
    }

    fun getPinCodeUiModel() = createPinCodeUiModel

    /**
     * Callback for handling results of the [PinCodeConfigHandler.createPinCode] operation.
     */
    val pinSaveCallback = object : PinCodeListener {
        // On success, push is enabled, the event buses are notified and isSaved is set for the
        // screen to react to.
        override fun onSuccess() {
            Timber.i("[PIN_CODE] Pin code successfully saved.")
            SharedCacheData.setPushEnabled(true)
            SecurityEventBus.setPinCodeJustVerified(true)
            SecurityEventBus.showLockHandled()
            PingIdEventBus.emitToggle(true)
            updateUiState(uiState.copy(
                isSaved = true
            ))
        }

        // A failed save keeps the entered PINs, sets the error and posts the same message.
        override fun onError() {
            Timber.d("[PIN_CODE] Failed to save Pin code.")
            updateUiState(
                uiState.copy(
                    error = getPinCodeUiModel().titleError
                )
            )
            messageLiveData.postValue(getPinCodeUiModel().titleError)
        }
    }

    private fun checkAndSavePin() {
        // Both values come from uiState. A mismatch shows the error and schedules
        // clearToInitialStateWithDelay, so the user starts again from the first field.
        if (uiState.enterPinTextValue != uiState.reEnterPinTextValue) {
            Timber.d("[PIN_CODE] pinNotMatchMsg")
            updateUiState(
                uiState.copy(
                    error = getPinCodeUiModel().pinMismatchError
                )
            )
            messageLiveData.postValue(getPinCodeUiModel().pinMismatchError)
            clearToInitialStateWithDelay()
        } else {
            Timber.d("[PIN_CODE] createAndSavePinCode")
            // The second value is saved, which at this point equals the first.
            savePin(uiState.reEnterPinTextValue)
        }
    }

    private fun updateUiState(state: CreatePinCodeState) {
        uiState = state
    }

    private fun initSpacerSize() {
        // Converted pixels to dp and rounded, for example 800.4 becomes 800.dp. showViewText turns
        // true once the spacer is known.
        initialScreenHeight = appContext.resources.displayMetrics.heightPixels
        val dpValue = pinCodeUiUtil.convertPixelsToDp(initialScreenHeight)
        val newHeightDp: Dp = dpValue.roundToInt().dp
        initState = initState.copy(
            showViewText = true,
            spacerSize = computeSpacerSize(newHeightDp)
        )
    }

    fun onImeHeightChanged(currentImeHeight: Int) {
        Timber.d(
            "updateImeState - initialScreenHeight: %d ::: imeHeight: %d ::: previousImeHeight: %d",
            initialScreenHeight,
            currentImeHeight,
            previousImeHeight
        )

        // The same height reported again would give the same spacer, so nothing is recomputed.
        if (previousImeHeight == currentImeHeight) return

        previousImeHeight = currentImeHeight

        // New height calculation: full height minus keyboard height
        val newContentHeight =
            if (currentImeHeight > 0) {
                //currentImeHeight is 0 when the keyboard closes
                max(initialScreenHeight - currentImeHeight, 0)
            } else {
                // A height of 0 means the keyboard is closed, so the full screen height is used.
                // With the keyboard open, a 2400 px screen and a 900 px keyboard leave 1500 px,
                // and the max keeps the result from going below 0.
                initialScreenHeight
            }

        updateSpacerForImeHeight(newContentHeight)
    }

    fun updateSpacerForImeHeight(newHeightPx: Int) {

        // Pixels are converted to whole dp the same way as in initSpacerSize, so both paths give
        // comparable spacer values.
        val dpValue = pinCodeUiUtil.convertPixelsToDp(newHeightPx)
        val newHeightDp: Dp = dpValue.roundToInt().dp

         initState = initState.copy(
             spacerSize = computeSpacerSize(newHeightDp)
        )
    }

    // Half of the height left after removing 85.dp and [spacerSize]; below 10.dp the small layout is used
    private fun computeSpacerSize(newHeightDp: Dp): Dp {
        // For example, 800.dp gives (800 - 85 - 275) / 2 = 220.dp. With the keyboard open, 400.dp
        // gives 20.dp, and 350.dp gives -5.dp, which selects the small size class.
        val size = (newHeightDp - 85.dp - spacerSize) / 2
        if (size < 10.dp) {
            sizeClass = "small"
        }
        return size
    }

    /**
     * Clears entered PIN text with a delay.
     */
    private fun clearToInitialStateWithDelay() {
        // Timeline: after 300 ms the fields clear and re-entry mode ends. About 1 s later the
        // enter-PIN message is posted, and after a further 2.7 s the error is cleared.
        viewModelScope.launch {
            delay(300L)
            updateUiState(
                uiState.copy(
                    clearPinCodeText = true,
                    isReEnter = false,
                    enterPinTextValue = "",
                    reEnterPinTextValue = "",
                )
            )
            delay(1000L)
            messageLiveData.postValue(getPinCodeUiModel().enterPin)
            delay(2700L)

            // If the user typed past the PIN length during this wait, the overflow path has
            // already cleared the error, so only the flag is reset.
            if (uiState.userEnteredPinWhileError) {
                updateUiState(uiState.copy(userEnteredPinWhileError = false))
            } else {
                updateUiState(uiState.copy(error = null))
            }
        }
    }

    /**
     * Filters input to allow only numeric characters and limit to [pinLength].
     */
    private fun filterDigits(input: String): String {
        // Keeps only ASCII digits, so "12a3" gives "123".
        val digits = buildString { input.forEach { if (it in '0'..'9') append(it) } }
        // The cut uses the raw input length, so with pinLength 4 an input such as "1234567" is
        // trimmed to "1234".
        return if (input.length > pinLength) {
            digits.take(pinLength)
        } else {
            digits
        }
    }

    private fun rejectIfTooSimple(value: String): Boolean {
        // On a too-simple PIN, the full value stays visible with the error while the delayed reset
        // clears it. Returning true tells onPinEntered to stop.
        if (!pinValidator.isValidPin(value)) {
            Timber.d("[PIN_CODE] pinTooSimpleMsg")
            updateUiState(
                uiState.copy(
                    enterPinTextValue = value,
                    error = getPinCodeUiModel().pinTooSimpleError
                )
            )
            messageLiveData.postValue(getPinCodeUiModel().pinTooSimpleError)
            clearToInitialStateWithDelay()
            return true
        }
        return false
    }

    fun resetUiState() {
        // Lowers clearPinCodeText after the screen has acted on it, so a later copy that sets it
        // to true is seen as a change.
        updateUiState(uiState.copy(clearPinCodeText = false))
    }

    fun showReenterHint() {
        // Raises clearPinCodeText so the input field is emptied for the second entry, and posts
        // the re-enter prompt.
        updateUiState(
            uiState.copy(
                clearPinCodeText = true,
                isReEnter = true
            )
        )
        messageLiveData.postValue(getPinCodeUiModel().reEnterPin)
    }
    @Composable
    fun getBodyTextStyle() = getAstroBodyFactory(MaterialTheme.typography)(
        R.dimen.pin_code_sub_title_text_size,
        R.dimen.pin_code_sub_title_line_height,
    )

    @Composable
    fun getDotTitleTextStyle() = getAstroSubtitleFactory(MaterialTheme.typography)(
        R.dimen.pin_code_dot_title_text_size,
        R.dimen.pin_code_dot_title_line_height,
    )
    /**
     * Picks the dot size from the computed spacer: 3.dp gives small, 10.dp gives medium and 20.dp
     * gives large.
     */
    fun selectDotSize(spacerSize: Dp): Dp =
        when {
            spacerSize < 5.dp -> ThemeDimens3.smallDotSize()
            spacerSize < 15.dp -> ThemeDimens3.mediumDotSize()
            else -> ThemeDimens3.largeDotSize()
        }

    @Composable
    fun getTitleTextStyle() = getAstroAuthFactory(MaterialTheme.typography)(
        R.dimen.pin_code_title_text_size,
        R.dimen.pin_code_title_line_height,
    )


    fun enablePinSetup() {
        // Stores the wizard-done flag in SharedCacheData; disablePinSetup stores false.
        SharedCacheData.setWizardDone(true)
    }

    fun disablePinSetup() {
        SharedCacheData.setWizardDone(false)
    }
}
