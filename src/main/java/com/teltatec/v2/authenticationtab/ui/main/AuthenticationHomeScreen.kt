/*
 * Renders the authentication home screen from the view model's OTP state and account list. The top
 * bar's menu actions call view model navigation, and the bottom bar is hidden while edit mode is
 * on. The content shows an empty placeholder or the account list, then any pending remove dialogs
 * and the loading bar on top. An edit module is stacked over the whole scaffold in the same Box.
 * Both remove dialogs confirm through removeAccount but clear different dialog state on cancel.
 */
package com.teltatec.v2.authenticationtab.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.accounts.displayIssuer
import com.alveria.gcm.notifications.NotificationStateHolder
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.accountedit.AnimatedEditModule
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.NonCancelableActionDialog
import com.teltatec.v2.ui.navigation.BottomBar
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.screens.homeOtp.EmptyHomeScreen
import com.teltatec.v2.utils.extensions.conditionalClearAndSetSemantics

@Suppress("LongMethod")
@Composable
fun AuthenticationHomeScreen(
    viewModel: AuthenticationHomeViewModel,
    onMenuItemClicked: () -> Unit,
    onBottomNavigationClick: (NavItem) -> Unit,
) {
    // rememberScaffoldState keeps the state it built on first composition, so only that first
    // DrawerState is used and the ones built on later recompositions are dropped.
    val scaffoldState = rememberScaffoldState(drawerState = DrawerState(DrawerValue.Closed))
    // Collection is lifecycle aware, so state updates stop reaching this screen while its
    // lifecycle is below STARTED.
    val homeOtpState by viewModel.otpStateFlow.collectAsStateWithLifecycle()

    // This one flag drives the scaffold's semantics modifier and the edit module's visibility; the
    // bottom bar reads the same isEditScreen value directly.
    val isEditingStateEnabled = homeOtpState.isEditScreen

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Scaffold(
            modifier = Modifier.conditionalClearAndSetSemantics(isEditingStateEnabled) { },
            scaffoldState = scaffoldState,
            topBar = {
                AuthenticationHomeTopAppBar(
                    true,
                    homeOtpState.isMenuExpanded,
                    onMenuButtonClicked = onMenuItemClicked,
                    onOptionClick = { viewModel.toggleDropdownMenu() },
                    onEnterPairingKeyClick = {
                        viewModel.navigateToPairingKey()
                    },
                    onScanQrCodeClick = {
                        viewModel.navigateToScan()
                    },
                )
            },
            bottomBar = {
                if (!homeOtpState.isEditScreen) {
                    // The authentication item is passed as the current tab, and the bar gets the
                    // shared pending flow from the notification singleton rather than from the
                    // view model.
                    BottomBar(
                        NavItem.AuthenticationItem.instance,
                        onBottomNavigationClick,
                        NotificationStateHolder.INSTANCE.pendingFlow
                    )
                }
            },
            content = {
                with(homeOtpState) {
                    // The choice between empty and list view comes from the separate accounts
                    // flow, not from homeOtpState, so an empty account list shows the placeholder
                    // whatever the OTP state holds.
                    if (viewModel.accounts.collectAsStateWithLifecycle().value.isEmpty()) {
                        EmptyHomeScreen(
                            modifier = Modifier
                                .padding(it),
                            deviceState = deviceStatus
                        )
                    } else {
                        AuthenticationAccountList(
                            modifier = Modifier.padding(it),
                            viewModel = viewModel,
                            onAccountSelected = { clickedAccount ->
                                viewModel.updateClickedAccount(clickedAccount)
                            },
                        )
                    }
                    // The dialog needs both the flag and a non-null selected account; with a null
                    // account nothing is shown even when the flag is set.
                    if (showRemoveAccountDialog) {
                        // Inside run the selected account is the receiver, so displayIssuer()
                        // reads that account's issuer for the message.
                        selectedAccount?.run {
                            val dialogTitle = stringResource(id = R.string.forge_rock_remove_account)

                            RemoveDialog(
                                dialogTitle,
                                viewModel.buildRemoveMessage((displayIssuer()), false),
                                onDeleteAccountClicked = {
                                    viewModel.removeAccount()
                                },
                                onCancelClicked = {
                                    viewModel.clearRemoveAccountDialogState()
                                }
                            )
                        }
                    }
                    // This check is independent of the one above, so if both flags are set both
                    // dialogs are composed. This variant passes true to buildRemoveMessage and
                    // clears the organization dialog state on cancel.
                    if (showRemoveOrganizationDialogFlag) {
                        selectedAccount?.run {
                            val dialogTitle = stringResource(id = R.string.remove_company_remove)

                            RemoveDialog(
                                dialogTitle,
                                viewModel.buildRemoveMessage((displayIssuer()), true),
                                onDeleteAccountClicked = {
                                    viewModel.removeAccount()
                                },
                                onCancelClicked = {
                                    viewModel.clearOrganizationDialogState()
                                }
                            )
                        }
                    }

                    // Composed last in the content, so the progress bar is drawn above the list
                    // and any dialogs.
                    AstroWaitingProgressBar(isLoading) { }
                }
            }
        )
        // As a later child of the Box, the edit module is drawn over the scaffold, and closing it
        // dismisses the dropdown menu.
        AnimatedEditModule(
            visible = isEditingStateEnabled,
            viewModel = viewModel,
            onClose = { viewModel.dismissDropdownMenu() }
        )
    }
}

/**
 * Both remove dialogs share this wrapper, so they get the same confirm and cancel labels and the
 * same button tag, and only the title, body and callbacks differ.
 */
@Composable
fun RemoveDialog(
    title: String,
    body: String,
    onDeleteAccountClicked: () -> Unit,
    onCancelClicked: () -> Unit,
) = NonCancelableActionDialog(
    stringResource(id = R.string.remove_company_confirm_remove),
    stringResource(id = R.string.cancel),
    "myOrganizationsRemoveOrgButton",
    title,
    body,
    { onDeleteAccountClicked() },
    { onCancelClicked() }
)
