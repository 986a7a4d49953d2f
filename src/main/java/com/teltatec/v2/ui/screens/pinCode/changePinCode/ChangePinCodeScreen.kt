/*
 * Renders a PIN entry screen and sends every typed value to ChangePinCodeViewModel.onCodeEntered.
 * ChangePinCodeScreen reads the view-model properties once per composition and passes them to
 * ScreenContent, either inside a Scaffold with an app bar when titleResId is set or on its own
 * when it is not. HandleSideEffectsAndLifecycleEvents runs beside the content and shares the same
 * FocusRequester and keyboard controller. ScreenContent's layout callbacks count positioning
 * passes in savedScrollIndex, and keyboardOffset is stored only while that count is 1.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.screens.pinCode.PinCodeCirclesInLine
import com.teltatec.v2.ui.screens.pinCode.PinCodeEditText
import com.teltatec.v2.ui.screens.pinCode.PinCodeErrorText
import com.teltatec.v2.ui.theme.ThemeDimens3
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * A composable screen for creating or changing a PIN code.
 *
 * When the [ChangePinCodeViewModel] provides a title, the content is shown inside a [Scaffold]
 * with an app bar; otherwise the content is shown on its own.
 *
 * @param viewModel The [ChangePinCodeViewModel] that provides the state for this screen.
 * @param popBack Callback invoked to leave the screen.
 */
@Composable
fun ChangePinCodeScreen(
    viewModel: ChangePinCodeViewModel = hiltViewModel(),
    popBack: () -> Unit
) {
    // Remembered so one FocusRequester lives across recompositions;
    // HandleSideEffectsAndLifecycleEvents requests focus through it and ScreenContent attaches it
    // to both the edit field and the circles.
    val focusRequester = remember { FocusRequester() }
    val currentSoftwareKeyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current

    // Handle side effects and lifecycle events
    HandleSideEffectsAndLifecycleEvents(
        viewModel = viewModel,
        focusRequester = focusRequester,
        currentSoftwareKeyboardController = currentSoftwareKeyboardController,
        density = density,
        popBack = popBack
    )

    // UI Content
    val titleRes = viewModel.titleResId
    val uiModel = viewModel.uiModel
    val state = viewModel.uiState
    val initState = viewModel.offsetState
    val showSubTitle = viewModel.isPinRequired
    val maxPinCodeLenght = viewModel.maxPinLength
    val dynamicPinCountValue = viewModel.currentPinLength

    // A null title skips the Scaffold and app bar; ScreenContent then sees title = null and adds
    // its own top spacer in their place.
    if (titleRes != null) {
        val titleText = stringResource(titleRes)
        Scaffold(
            topBar = {
                appBar(
                    icon = painterResource(R.drawable.chevron_right),
                    iconDescription = stringResource(R.string.back),
                    title = titleText,
                    iconAction = {
                        hideKeyboard(currentSoftwareKeyboardController)
                        popBack()
                    }
                )
            },
        ) { paddingValues ->
            ScreenContent(
                modifier = Modifier.padding(paddingValues),
                changePinCodeUIModel = uiModel,
                state = state,
                initState = initState,
                title = titleText,
                showSubTitle = showSubTitle,
                maxPinLength = maxPinCodeLenght,
                currentPinLength = dynamicPinCountValue,
                focusRequester = focusRequester,
                {
                    // These unnamed lambdas bind by position, in order, to chooseRelevantText,
                    // onPrimaryGloballyPositioned, onSecondaryGloballyPositioned,
                    // chooseDotTitleTextRes and actOnEvent, matching the named arguments in the
                    // other branch.
                    viewModel.getCurrentPinValue()
                },
                {
                    // Runs on every global positioning of the outer column, so the counter keeps
                    // growing across layout passes and only equals 1 after the first one.
                    viewModel.savedScrollIndex++
                },
                {
                    // The offset is only written while the counter is exactly 1, so later layout
                    // passes leave it unchanged. Example: an inner column 300 px high at density
                    // 2.0 gives 300 px as 150.dp, plus 25.dp, so 175.dp; converting the Int height
                    // to Float and rounding it back gives the same Int.
                    if (viewModel.savedScrollIndex == 1) {
                        viewModel.keyboardOffset =
                            with(density) { it.size.height.toFloat().roundToInt().toDp() } + 25.dp
                    }
                },
                {
                    viewModel.getHintResId()
                }, {
                    viewModel.onCodeEntered(it)
                }
            )
        }
    } else {
        ScreenContent(
            changePinCodeUIModel = uiModel,
            state = state,
            initState = initState,
            title = null,
            showSubTitle = showSubTitle,
            maxPinLength = maxPinCodeLenght,
            currentPinLength = dynamicPinCountValue,
            focusRequester = focusRequester,
            chooseRelevantText = {
                viewModel.getCurrentPinValue()
            },
            onPrimaryGloballyPositioned = {
                viewModel.savedScrollIndex++
            },
            onSecondaryGloballyPositioned = {
                if (viewModel.savedScrollIndex == 1) {
                    // Same offset rule as the titled branch: inner column height in px converted
                    // to dp plus 25.dp, written only while savedScrollIndex is 1.
                    viewModel.keyboardOffset =
                        with(density) { it.size.height.toFloat().roundToInt().toDp() } + 25.dp
                }
            },
            chooseDotTitleTextRes = {
                viewModel.getHintResId()
            }, actOnEvent = {
                viewModel.onCodeEntered(it)
            }
        )
    }
}


/**
 * Side effects only, with no UI: lifecycle callbacks, back blocking, accessibility announcements,
 * leaving after save, focus on window focus and reporting the keyboard height.
 */
@Composable
private fun HandleSideEffectsAndLifecycleEvents(
    viewModel: ChangePinCodeViewModel,
    focusRequester: FocusRequester,
    currentSoftwareKeyboardController: SoftwareKeyboardController?,
    density: Density,
    popBack: () -> Unit
) {
    // On resume the prompt is marked as shown; on pause the skipped flag is cleared and the
    // keyboard is hidden, so it does not stay open over whatever covers the screen.
    observeLifecycleEvents(
        onResume = {
            viewModel.markPinPromptShown()
        },
        onPause = {
            viewModel.clearSetupSkippedFlag()
            hideKeyboard(currentSoftwareKeyboardController)
        }
    )

    // While a PIN is required the empty handler consumes system back, so it does nothing;
    // otherwise the handler is disabled and back is handled as usual.
    BackHandler(enabled = viewModel.isPinRequired, onBack = {})

    val context = LocalActivity.current
    // Keyed on Unit, so collection starts once when this enters composition and is cancelled when
    // it leaves. Each LiveData value is a string resource id that AccessibilityAnnouncer speaks
    // after 1 s, and only when TalkBack is on.
    LaunchedEffect(Unit) {
        viewModel.getMessageLiveData()
            .asFlow()
            .collect(AccessibilityAnnouncer(context))
    }

    // Leave the screen shortly after the PIN has been saved
    val state = viewModel.uiState
    // Restarts whenever isSavedValue changes. On true it hides the keyboard, waits 300 ms and then
    // pops back; if the composable leaves composition during the delay, the coroutine is cancelled
    // and popBack is not called.
    LaunchedEffect(state.isSavedValue) {
        if (state.isSavedValue) {
            currentSoftwareKeyboardController?.hide()
            delay(300)
            popBack()
        }
    }

    val windowInfo = LocalWindowInfo.current
    // snapshotFlow emits the current window focus and then every change. Each emission of true
    // (the window has focus) makes the collector request focus for the PIN field.
    LaunchedEffect(focusRequester) {
        // FocusRequestCollector waits 300 ms for each emission, and collect handles emissions one
        // after another, so quick focus changes are processed in order and each is delayed.
        snapshotFlow { windowInfo.isWindowFocused }
            .collect(
                FocusRequestCollector(focusRequester)
            )
    }

    // The IME bottom inset in pixels is read during composition, so the value is read again while
    // the keyboard opens or closes; the keyed effect reports each new height to the view model.
    val keyboardHeight = WindowInsets.ime.getBottom(density)
    LaunchedEffect(keyboardHeight) {
        viewModel.onImeHeightChanged(keyboardHeight)
    }
}

/**
 * Lays out the title, optional subtitle, hint, PIN field with circles and error text. The view
 * model is reached only through the lambdas, and typed text leaves only through actOnEvent.
 */
@Composable
fun ScreenContent(
    modifier: Modifier = Modifier,
    changePinCodeUIModel: ChangePinCodeUIModel,
    state: ChangePinCodeState,
    initState: ChangePinCodeInitState,
    title: String?,
    showSubTitle: Boolean,
    maxPinLength: Int,
    currentPinLength: Int,
    focusRequester: FocusRequester,
    chooseRelevantText: () -> String,
    onPrimaryGloballyPositioned: () -> Unit,
    onSecondaryGloballyPositioned: (coordinates: LayoutCoordinates) -> Unit,
    chooseDotTitleTextRes: () -> Int,
    actOnEvent: (String) -> Unit
) {
    val currentSoftwareKeyboardController = LocalSoftwareKeyboardController.current
    // Local copy of the typed PIN, kept across recompositions. On each composition where
    // isClearPinCodeText is true it is replaced by the view model's current value; otherwise only
    // onValueChange changes it.
    val pinTextState = remember { mutableStateOf("") }
    if (state.isClearPinCodeText) {
        pinTextState.value = chooseRelevantText()
    }

    Column(
        modifier =
            modifier
                .onGloballyPositioned {
                    // Reports every positioning of the outer column; ChangePinCodeScreen counts
                    // these calls in savedScrollIndex.
                    onPrimaryGloballyPositioned()
                }
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .padding(horizontal = ThemeDimens3.screenHorizontalPadding(), vertical = 0.dp)
                .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        if (title == null) {
            topAppBarSpacer(top = 13.dp)
        }

        // Vertical offset from the init state that pushes the whole text block down.
        Spacer(Modifier.size(initState.spacerSizeValue))

        // The alpha modifier hides the block without removing it from layout, so it is still
        // measured and the positioning callback still reports its height.
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    onSecondaryGloballyPositioned(it)
                }
                .alpha(if (initState.isShowViewText) 1f else 0f)
                .semantics(mergeDescendants = true) {}
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .semantics {
                        heading()
                        // The traversal indexes 0, 1 and 2 make screen readers read the title,
                        // then the subtitle, then the hint, in that order.
                        traversalIndex = 0f
                    }
                    .testTag("changePinMainTitle"),
                text = stringResource(changePinCodeUIModel.titleRes),
                style = changePinCodeUIModel.getTitleTextStyle(currentComposer, 0)
            )

            if (showSubTitle) {
                // Shown only when a PIN is required; the string resource is formatted with the
                // literal 6 as its argument.
                Text(
                    modifier = Modifier
                        .padding(top = ThemeDimens3.textTopPadding())
                        .semantics {
                            traversalIndex = 1f
                        }
                        .testTag("changePinMainSubTitle"),
                    text = stringResource(changePinCodeUIModel.adminRequiresDigitPinRes, 6),
                    style = changePinCodeUIModel.getSubTitleTextStyle(currentComposer, 0)
                )
            }

            Text(
                text = stringResource(chooseDotTitleTextRes()),
                modifier = Modifier
                    .padding(top = ThemeDimens3.textTopPadding())
                    .semantics {
                        traversalIndex = 2f
                    }
                    .testTag("changeDotTitle"),
                style = changePinCodeUIModel.getDotTitleTextStyle(currentComposer, 0)
            )

            // Box draws later children on top, so the circles cover the centred edit field; the
            // field holds the real text and the circles display it.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Each change is stored in the local state first, so the circles redraw at once,
                // and is then forwarded to actOnEvent.
                PinCodeEditText(
                    modifier =
                    Modifier
                        .align(Alignment.Center)
                        .focusRequester(focusRequester),
                    pinCodeText = pinTextState.value,
                    onValueChange = { text ->
                        pinTextState.value = text
                        actOnEvent(text)
                    },
                    onDone = {
                        hideKeyboard(currentSoftwareKeyboardController)
                    }
                )

                val circlesDescription = stringResource(changePinCodeUIModel.circlesContentDescriptionRes)
                PinCodeCirclesInLine(
                    modifier =
                    Modifier
                        .align(Alignment.Center)
                        .focusRequester(focusRequester)
                        .semantics {
                            contentDescription = circlesDescription
                        },
                    enterPinText = pinTextState.value,
                    pinCount = if (state.isEnterValue || state.isReEnterValue) {
                        maxPinLength
                    } else {
                        currentPinLength
                    },
                    onClick = {
                        showKeyboard(currentSoftwareKeyboardController)
                    }
                )
            }

            // A null error becomes an empty string, so the error text composable is always
            // composed.
            val errorText = state.errorValue?.let { stringResource(it) }
            PinCodeErrorText(errorText ?: "", "changePinEnterError")
        }
    }
}

/**
 * Does nothing when there is no keyboard controller.
 */
private fun hideKeyboard(currentSoftwareKeyboardController: SoftwareKeyboardController?) {
    currentSoftwareKeyboardController?.hide()
}

/**
 * Called from a tap on the circles; does nothing when the controller is null.
 */
private fun showKeyboard(currentSoftwareKeyboardController: SoftwareKeyboardController?) {
    currentSoftwareKeyboardController?.show()
}
