/*
 * Renders the details screen for the selected account. It shows a scaffold whose top bar reports
 * back, delete, edit and option actions, and a body chosen by the state's authentication type.
 * Over that body it can show two removal confirmation dialogs, a loading indicator and a device
 * status bar. Every branch is driven by the passed AuthenticationUiState, and user actions go out
 * only through the callback parameters. The view model is handed to child composables and builds
 * the dialog messages.
 */
package com.teltatec.v2.authenticationtab.ui.details

import app.accounts.AuthType
import app.accounts.displayIssuer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.accountedit.AnimatedEditModule
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.authenticationtab.ui.otp.AccountDetailsTopAppBar
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.NonCancelableActionDialog
import com.teltatec.v2.utils.DisplayDeviceStatusBar
import timber.log.Timber
import uistate.AuthenticationUiState

@Composable
fun AccountDetailsScreen(
    state: AuthenticationUiState,
    viewModel: AuthenticationHomeViewModel,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onEditClick: () -> Unit,
    onOptionClick: () -> Unit,
    onConfirmRemove: (AuthType?) -> Unit,
    onDismissRemoveDialog: () -> Unit,
    onDismissOrgDialog: () -> Unit,
    onCloseEdit: () -> Unit
) {
    // Falls back to an empty string when no account is selected, so both dialog bodies still
    // receive a non-null issuer.
    val issuer = state.selectedAccount?.displayIssuer() ?: ""
    
    // The edit module is layered over the scaffold.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                AccountDetailsTopAppBar(
                    viewModel = viewModel,
                    onOptionClick = onOptionClick,
                    onBackClick = onBackClick,
                    onDeleteClick = onDeleteClick,
                    onEditClick = onEditClick
                )
            }
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // Fallback and OTP share OtpScreen and differ only by the type passed as its third
                // argument; any other value renders no body and only writes a debug log.
                when (state.authType) {
                    AuthType.FallbackAuthType -> OtpScreen(viewModel, state, AuthType.FallbackAuthType)
                    AuthType.PushAuthType -> PushScreen(state)
                    AuthType.OtpAuthType -> OtpScreen(viewModel, state, AuthType.OtpAuthType)
                    else -> Timber.d("Unknown mechanism type: ${state.authType}")
                }
                
            // The two dialog flags are checked independently, so nothing here stops both dialogs
            // from composing at once.
            if (state.showRemoveAccountDialog) {
                // Account removal builds its message with false and hands the current authType to
                // onConfirmRemove.
                NonCancelableActionDialog(
                    title = stringResource(id = R.string.remove_company_confirm_remove),
                    cancelButton = stringResource(id = R.string.cancel),
                    testTagButtonOne = "myOrganizationsRemoveOrgButton",
                    buttonOne = stringResource(id = R.string.forge_rock_remove_account),
                    body = viewModel.buildRemoveMessage(issuer, false),
                    onAction = { onConfirmRemove(state.authType) },
                    onClose = onDismissRemoveDialog
                )
            }

            if (state.showRemoveOrganizationDialogFlag) {
                // Organization removal builds its message with true and calls onConfirmRemove with
                // null instead of an auth type.
                NonCancelableActionDialog(
                    title = stringResource(id = R.string.remove_company_confirm_remove),
                    cancelButton = stringResource(id = R.string.cancel),
                    testTagButtonOne = "myOrganizationsRemoveOrgButton",
                    buttonOne = stringResource(id = R.string.remove_company_remove),
                    body = viewModel.buildRemoveMessage(issuer, true),
                    onAction = { onConfirmRemove(null) },
                    onClose = onDismissOrgDialog
                )
            }

                Spacer(modifier = Modifier.height(16.dp))
                // Indicator visibility follows isLoading alone; its callback does nothing.
                AstroWaitingProgressBar(state.isLoading) {}
            }

            // Placed outside the padded Box, so the status bar is not inset by the scaffold's
            // innerPadding.
            DisplayDeviceStatusBar(state.deviceStatus)
        }

        // Declared after the Scaffold in the outer Box, so it draws on top of the whole screen
        // while isEditScreen is set.
        AnimatedEditModule(state.isEditScreen, viewModel, onClose = onCloseEdit)
    }
}
