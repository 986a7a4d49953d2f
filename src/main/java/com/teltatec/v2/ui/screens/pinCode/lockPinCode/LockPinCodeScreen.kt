package com.teltatec.v2.ui.screens.pinCode.lockPinCode

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teltatec.v2.ui.screens.pinCode.PinCodeCirclesInLine
import com.teltatec.v2.ui.screens.pinCode.PinCodeEditText
import com.teltatec.v2.ui.screens.pinCode.PinCodeErrorText

/**
 * The PIN lock: the app stays behind it until LockPinCodeViewModel accepts the PIN, then
 * onUnlocked runs. Back does nothing.
 */
@Composable
fun LockPinCodeScreen(
    viewModel: LockPinCodeViewModel = hiltViewModel(),
    onUnlocked: () -> Unit
) {
    val styles = viewModel.styleProvider
    val state = viewModel.uiState
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val pinText = remember { mutableStateOf("") }

    BackHandler {}

    if (state.clearPinCodeText) {
        pinText.value = state.enterPinText
        viewModel.resetUiState()
    }

    LaunchedEffect(state.navigateToHome) {
        if (state.navigateToHome) {
            keyboard?.hide()
            viewModel.deactivatePinLock()
            onUnlocked()
        }
    }
    LaunchedEffect(Unit) {
        viewModel.activatePinLock()
        focusRequester.requestFocus()
        keyboard?.show()
    }
    val imeHeight = WindowInsets.ime.getBottom(LocalDensity.current)
    LaunchedEffect(imeHeight) {
        viewModel.updateImeState(imeHeight)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(viewModel.layoutState.spacerSize))
        Text(
            text = stringResource(styles.pinLockedTitle),
            modifier = Modifier.testTag("lockPinTitle"),
            style = styles.getTitleTextStyle(currentComposer, 0)
        )
        if (viewModel.layoutState.isShowingLastTime) {
            Text(
                text = stringResource(styles.pinLockedSubtitleRemove),
                modifier = Modifier.padding(top = 8.dp),
                style = viewModel.getSubTitleTextStyle()
            )
        }
        Text(
            text = stringResource(styles.enterPin),
            modifier = Modifier
                .padding(top = 8.dp)
                .testTag("lockPinDotTitle"),
            style = styles.getDotTitleTextStyle(currentComposer, 0)
        )
        Box(contentAlignment = Alignment.TopStart) {
            PinCodeEditText(
                Modifier
                    .align(Alignment.Center)
                    .focusRequester(focusRequester),
                pinText.value,
                { text ->
                    pinText.value = text
                    viewModel.handleEvent(LockPinCodeAction.EnterPinCodeChanged(text))
                },
                { keyboard?.hide() }
            )
            PinCodeCirclesInLine(
                Modifier.align(Alignment.Center),
                pinText.value,
                viewModel.pinLength
            ) { keyboard?.show() }
        }
        PinCodeErrorText(state.error?.let { stringResource(it) } ?: "", "lockPinError")
    }
}
