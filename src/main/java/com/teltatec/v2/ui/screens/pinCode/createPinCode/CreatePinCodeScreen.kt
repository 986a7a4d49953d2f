package com.teltatec.v2.ui.screens.pinCode.createPinCode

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
import kotlinx.coroutines.delay

/**
 * Create a PIN: the PIN is typed, then typed again; CreatePinCodeViewModel checks and saves it.
 * Leaves through onBackPressed once the PIN is saved, or when back is pressed.
 */
@Composable
fun CreatePinCodeScreen(
    viewModel: CreatePinCodeViewModel = hiltViewModel(),
    onBackPressed: () -> Unit
) {
    val uiModel = viewModel.getPinCodeUiModel()
    val state = viewModel.uiState
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val pinText = remember { mutableStateOf("") }

    BackHandler(onBack = onBackPressed)

    // The view model asks for the field to be emptied after a mismatch or on the second entry.
    if (state.clearPinCodeText) {
        pinText.value = if (state.isReEnter) state.reEnterPinTextValue else state.enterPinTextValue
        viewModel.resetUiState()
    }

    LaunchedEffect(state.isSaved) {
        if (state.isSaved) {
            keyboard?.hide()
            delay(300)
            onBackPressed()
        }
    }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboard?.show()
    }
    val imeHeight = WindowInsets.ime.getBottom(LocalDensity.current)
    LaunchedEffect(imeHeight) {
        viewModel.onImeHeightChanged(imeHeight)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.size(viewModel.initState.spacerSize))
        Text(
            text = stringResource(uiModel.setPinTitle),
            modifier = Modifier.testTag("createPinTitle"),
            style = viewModel.getTitleTextStyle()
        )
        Text(
            text = stringResource(if (state.isReEnter) uiModel.reEnterPin else uiModel.enterPin),
            modifier = Modifier
                .padding(top = 8.dp)
                .testTag("createPinDotTitle"),
            style = viewModel.getDotTitleTextStyle()
        )
        Box(contentAlignment = Alignment.TopStart) {
            PinCodeEditText(
                Modifier
                    .align(Alignment.Center)
                    .focusRequester(focusRequester),
                pinText.value,
                { text ->
                    pinText.value = text
                    viewModel.onEvent(
                        if (state.isReEnter) PinCodeEvent.ReEnterPinCodeChanged(text)
                        else PinCodeEvent.EnterPinCodeChanged(text)
                    )
                },
                { keyboard?.hide() }
            )
            PinCodeCirclesInLine(
                Modifier.align(Alignment.Center),
                pinText.value,
                viewModel.pinLength
            ) { keyboard?.show() }
        }
        PinCodeErrorText(state.error?.let { stringResource(it) } ?: "", "createPinError")
    }
}
