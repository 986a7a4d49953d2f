/*
 * Builds the passcode screen for the selected account as a weighted column with an icon, account
 * details, a passcode circle and an info card. A remembered interaction source is collected once,
 * so presses on the circle toggle the OtpUiLogic loading flag. isOtpVisibleAt() picks between an
 * error circle with sync text and the tappable passcode circle, and the remember-me flag follows
 * that choice. Tapping copies the passcode without spaces.
 */
package com.teltatec.v2.authenticationtab.ui.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.accounts.AuthType
import app.accounts.displayIssuer
import app.ui.account.AccountDetailsView
import app.ui.account.companyIconView
import app.ui.account.infoCard

import com.alveria.util.ClipboardHelper
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.homeOtp.OtpUiLogic
import com.teltatec.v2.ui.screens.homeOtp.baseCircle
import com.teltatec.v2.ui.screens.homeOtp.errorCircleWithShadowImage
import com.teltatec.v2.ui.screens.homeOtp.syncErrorTextField
import com.teltatec.v2.utils.extensions.conditionalClearAndSetSemantics

import uistate.AuthenticationUiState

@Composable
private fun HandleInteractionSource(
    interactionSource: MutableInteractionSource,
    uiState: OtpUiLogic
) {
    // Keyed on the interaction source, so collection starts when this composable enters
    // composition and survives recompositions with the same source. It is cancelled when the
    // composable leaves, and restarts if a new source is passed.
    LaunchedEffect(interactionSource) {
        // collect does not return while the effect is active, and each interaction is passed in
        // order to InteractionEmitter.emit.
        interactionSource.interactions.collect(InteractionEmitter(uiState))
    }
}

@Composable
fun OtpScreen(
    viewModel: AuthenticationHomeViewModel,
    state: AuthenticationUiState,
    authType: AuthType
) {
    val context = LocalContext.current
    val uiState = viewModel.getOtpTimerState()
    // Remembered so the same instance goes to both the collector and baseCircle; a fresh source on
    // each recomposition would restart the effect and detach it from the circle.
    val interactionSource = remember { MutableInteractionSource() }
    // This scope is tied to this composition and is passed to clickedToCopyOtp from the click
    // callback.
    val coroutineScope = rememberCoroutineScope()

    // The fallback and passcode types both use a top weight of 5 but differ at the bottom, 11
    // versus 16, while any other type keeps the OtpTypeSpacing defaults.
    val spacing = when (authType) {
        AuthType.FallbackAuthType -> OtpTypeSpacing(
            topSpacing = 5f,
            bottomSpacing = 11f
        )

        AuthType.OtpAuthType -> OtpTypeSpacing(
            topSpacing = 5f,
            bottomSpacing = 16f
        )

        else -> OtpTypeSpacing()
    }

    HandleInteractionSource(interactionSource, uiState)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 25.dp)
            .conditionalClearAndSetSemantics(state.isEditScreen) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weighted spacers split the column's spare height by ratio, so with OtpAuthType the
        // bottom spacer gets 16 parts to this spacer's 5.
        Spacer(modifier = Modifier.weight(spacing.topSpacing))

        companyIconView(account = state.selectedAccount)

        Spacer(modifier = Modifier.weight(spacing.iconSpacing))

        AccountDetailsView(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            title = state.selectedAccount?.displayIssuer(),
            subtitle = state.selectedAccount?.editedAccountName
        )

        Spacer(modifier = Modifier.weight(spacing.detailsSpacing))

        if (viewModel.isOtpVisibleAt()) {
            // This runs during composition, so the flag is written again on every recomposition
            // and flips whenever the branch taken changes.
            SharedCacheData.setRememberMe(true)
            Box(
                modifier = Modifier
                    .size(300.dp)
                    .semantics(mergeDescendants = true) {},
                contentAlignment = Alignment.TopStart
            ) {
                errorCircleWithShadowImage()
                syncErrorTextField(
                    modifier = Modifier
                        .testTag("homeOutOfSyncError")
                        .align(alignment = Alignment.Center),
                    otpUiLogic = uiState,
                )
            }
        } else {
            SharedCacheData.setRememberMe(false)
            baseCircle(
                modifier = Modifier.size(300.dp),
                otpUiLogic = uiState,
                showPasscode = true,
                interactionSource = interactionSource,
                onClick = {
                    uiState.clickedToCopyOtp(coroutineScope)
                    val clipboardHelper = ClipboardHelper(context)
                    val passcodeString = uiState.getOtpValueState().newOtpToPresent.replace(" ", "")
                    // Skip copying while the passcode is still the placeholder
                    if (passcodeString != "------") {
                        clipboardHelper.copyToClipboard(passcodeString, isOTPCopy = true)
                    }
                }
            )
        }

        Spacer(modifier = Modifier.weight(spacing.circleSpacing))

        val infoText = when (authType) {
            // Types other than these two pass an empty string to the info card.
            AuthType.OtpAuthType -> stringResource(R.string.auth_method_passcode_only)
            AuthType.FallbackAuthType -> stringResource(R.string.auth_method_notification_or_passcode)
            else -> ""
        }

        infoCard(
            text = infoText,
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.weight(spacing.bottomSpacing))
    }
}
