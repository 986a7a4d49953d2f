/*
 * Renders the manual pairing screen in Compose and routes all user input to
 * ManualPairingViewModel. ManualPairingScreen shows one of three bodies: PairingFailedView when a
 * failure message is set, a Scaffold with an app bar when a title resource exists, or bare
 * ScreenContent with its own back chevron. In every branch it also composes the error toast and
 * the progress bar, each shown or hidden by state flags. ScreenContent sends each text edit as
 * PairingEvent.ManualCode and the pair tap as PairingEvent.DismissEvent. keyboardAsState watches
 * window layout so that focus is cleared whenever the soft keyboard closes.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.pingid.R as pingIDR
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.AstroEditText
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.PairingFailedView
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared body for both layouts; every value it shows comes from the view model's state,
 * pairingHelper and utilsState, which are read on each composition.
 */
@Composable
fun ScreenContent(
    modifier: Modifier = Modifier,
    manualPairingViewModel: ManualPairingViewModel,
    onBackClick: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // This requester is attached to the pair button, not to the text field, and is triggered from
    // the field's focus handler.
    val modifyBeyondBoundsLayoutRequester: BringIntoViewRequester = remember { BringIntoViewRequester() }
    val focusManager = LocalFocusManager.current
    val composeUIState = manualPairingViewModel.state
    val pairingDetails = manualPairingViewModel.pairingHelper
    val utilsUIState = manualPairingViewModel.utilsState
    // Read into a local so the LaunchedEffect below is keyed on it; the effect restarts only when
    // the value changes, so a flag that stays true does not clear focus again.
    val closeKeyboard = composeUIState.closeKeyboard

    // Delegated read of the keyboardAsState result; it is false until the first layout pass has
    // run.
    val isKeyboardOpen by keyboardAsState()

    // Close keyboard when state dictates it
    LaunchedEffect(closeKeyboard) {
        if (composeUIState.closeKeyboard) {
            // Clearing focus takes focus off the text field, which dismisses the soft keyboard.
            focusManager.clearFocus()
        }
    }

    // Clear focus when the keyboard is closed
    LaunchedEffect(isKeyboardOpen) {
        // This also runs on first composition, when the value starts false. When the user closes
        // the keyboard with the system back key, clearing focus here means the next tap on the
        // field fires a new isFocused event and a new scroll.
        if (!isKeyboardOpen) {
            focusManager.clearFocus()
        }
    }

    val titleResource = manualPairingViewModel.titleResource
    // imePadding shrinks this column by the keyboard's height. The weighted scroll area below
    // absorbs that loss, while the back row and the banners keep their size at the top.
    Column(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .imePadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Back button, shown only when there is no title bar
        Row(
            modifier = Modifier
                .align(Alignment.Start)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween)
        {
            // A null title means ManualPairingScreen did not add an app bar, so this row draws the
            // only back control; with a title the row stays empty.
            if (titleResource == null) {
                Image(
                    painter = painterResource(id = pingIDR.drawable.chevron_right),
                    contentDescription = stringResource(id = pingIDR.string.back),
                    modifier = Modifier
                        .testTag("manualPairingBackButton")
                        .padding(
                            start = Dimens2.startPadding(),
                            top = Dimens2.verticalPadding(),
                            bottom = Dimens2.verticalPadding()
                        )
                        .clickable {
                            // Focus is cleared before the callback so the keyboard is gone before
                            // navigation happens.
                            focusManager.clearFocus()
                            onBackClick()
                        }
                )
            }
        }

        // Connectivity banners
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Uses more offset (20.dp) when there is no app bar above it and 8.dp under the app
            // bar.
            noNetworkBar(utilsUIState.noNetwork, if (titleResource == null) 20.dp else 8.dp)
            // Shown only while the network is up, so the network bar and this bar can never be
            // visible together.
            noGooglePlayServicesBar(!utilsUIState.noNetwork && !utilsUIState.isGooglePlayServicesAvailable, 0, 0)
        }

        // Text header info
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Texts and hints come from resource ids held by pairingHelper.
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimens2.horizontalPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = pingIDR.dimen.top_padding)
                        )
                        .testTag("manualPairingMainTitle"),
                    text = stringResource(id = pairingDetails.title),
                    style = getAstroTitle(typography = MaterialTheme.typography)
                )

                Text(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = pingIDR.dimen.title_bottom_padding)
                        )
                        .testTag("manualPairingEnterTitle"),
                    text = stringResource(id = pairingDetails.details),
                    style = getAstroBodyNew(typography = MaterialTheme.typography)
                )

                // The field shows manualPairingText from state, so each keystroke goes to the view
                // model as ManualCode and comes back through state.
                AstroEditText(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = pingIDR.dimen.text_and_edit_text_padding))
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // Launched in the remembered scope because focus callbacks cannot
                                // suspend; the delay gives the keyboard and imePadding time to
                                // resize the column before the scroll request.
                                coroutineScope.launch {
                                    // Wait briefly before scrolling the field into view
                                    delay(300)
                                    // Scrolls the pair button, where this requester is attached,
                                    // into view inside the vertically scrolling column.
                                    modifyBeyondBoundsLayoutRequester.bringIntoView()
                                }
                            }
                        },
                    text = composeUIState.manualPairingText,
                    placeholder = stringResource(id = pairingDetails.activationCodeHint),
                    isError = composeUIState.isErrorActive,
                    actions = KeyboardActions(
                        onDone = { focusManager.clearFocus() }
                    ),
                    options = KeyboardOptions(keyboardType = KeyboardType.Text),
                    inputTestTag = "enterPairingKeyEditText",
                    onTextChanged = { manualPairingViewModel.onEvent(PairingEvent.ManualCode(it)) }
                )
            }

            // Last child of the SpaceBetween column, so the button sits at the bottom whenever the
            // content is shorter than the screen.
            Box(modifier = Modifier
                .padding(top = Dimens2.buttonTopPadding()))
            {
                // The button is enabled only while isButtonActive is true; a tap clears focus and
                // then sends the pair action as PairingEvent.DismissEvent.
                customTextButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = Dimens2.horizontalPadding())
                        .padding(bottom = dimensionResource(id = pingIDR.dimen.bottom_padding))
                        .bringIntoViewRequester(modifyBeyondBoundsLayoutRequester),
                    text = stringResource(id = pairingDetails.pair),
                    enabled = composeUIState.isButtonActive,
                    testTag = "manualPairingPairButton",
                    onClick = {
                        focusManager.clearFocus()
                        manualPairingViewModel.onEvent(PairingEvent.DismissEvent)
                    }
                )
            }
        }
    }
}

/**
 * Preview obtains the view model through the default viewModel() factory and passes no-op
 * callbacks.
 */
@Preview(name = "PIXEL_3A", showBackground = true, device = "id:pixel_3a")
@Composable
fun DefaultPreview() {
    ManualPairingScreen(
        manualPairingViewModel = viewModel(),
        onNavigateToHome = {},
        onBackClick = {},
    )
}

/**
 * errorMessage is used as both the visible text and the accessibility description; displayToast
 * controls whether the toast is shown.
 */
@Composable
fun ErrorToast(manualPairingViewModel: ManualPairingViewModel) {
    val composeUIState = manualPairingViewModel.state

    AstroErrorToast(
        modifier = Modifier,
        text = composeUIState.errorMessage,
        testTag = "manualPairingPairErrorToast",
        visible = composeUIState.displayToast,
        description = composeUIState.errorMessage,
        bottomPadding = dimensionResource(id = pingIDR.dimen.bottom_padding)
    )
}

/**
 * Entry point for the screen; onNavigateToHome and onBackClick are the only ways it leaves the
 * screen.
 */
@Composable
fun ManualPairingScreen(
    manualPairingViewModel: ManualPairingViewModel,
    onNavigateToHome: () -> Unit,
    onBackClick: () -> Unit
) {
    val composeUIState = manualPairingViewModel.state

    // Keyed on the flag, so navigation fires once each time navigateToHome becomes true, not on
    // every recomposition.
    LaunchedEffect(composeUIState.navigateToHome) {
        if (composeUIState.navigateToHome) {
            // Navigation is triggered to the home screen
            onNavigateToHome()
        }
    }

    val titleResource = manualPairingViewModel.titleResource

    // A non-null failure message replaces the whole body; the failure view's action calls
    // updateButtonActive on the view model.
    val failureScreenMessage = composeUIState.displayFailedScreen
    if (failureScreenMessage != null)
        PairingFailedView(failureScreenMessage, onActionResponse = {
            manualPairingViewModel.updateButtonActive()
        })
    else if (titleResource != null) {

        // innerPadding is passed on so the content starts below the app bar.
        Scaffold(
            topBar = {
                appBar(
                    icon = painterResource(id = pingIDR.drawable.chevron_right),
                    iconDescription = stringResource(id = pingIDR.string.back),
                    title = stringResource(id = titleResource),
                    iconAction = { onBackClick() })
            },
            content = { innerPadding ->
                ScreenContent(
                    modifier = Modifier.padding(innerPadding),
                    manualPairingViewModel = manualPairingViewModel,
                    onBackClick = onBackClick)
            })
    } else {
        ScreenContent(
            modifier = Modifier,
            manualPairingViewModel = manualPairingViewModel,
            onBackClick = onBackClick
        )
    }

    // Composed after the body in all three branches; its visibility depends only on state.
    ErrorToast(manualPairingViewModel)

    // Dismissing the progress bar calls navigateBack on the view model rather than just hiding the
    // bar.
    AstroWaitingProgressBar(
        visible = composeUIState.isProgressBarActive,
        onDismiss = { manualPairingViewModel.navigateBack() }
    )
}

/**
 * Guesses whether the soft keyboard is open from how much of the root view lies below the visible
 * window frame.
 */
@Composable
fun keyboardAsState(): State<Boolean> {
    val keyboardState = remember { mutableStateOf(false) }
    val view = LocalView.current

    DisposableEffect(view) {
        // Runs on every global layout pass of the view tree, so the value follows keyboard open
        // and close animations.
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            // Example: a 2000 px root with a visible frame ending at 1200 gives 800 > 300, so the
            // keyboard counts as open; a 100 px navigation bar gives 100 < 300, so it counts as
            // closed.
            val keypadHeight = screenHeight - rect.bottom
            keyboardState.value = keypadHeight > screenHeight * 0.15 // 15% of the screen
        }

        // The listener is added when the effect starts and removed in onDispose. Keying the effect
        // on view moves the listener if LocalView changes, and removal stops a detached view from
        // keeping the listener alive.
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    // Returned as read-only State; only the listener writes to it.
    return keyboardState
}
