/*
 * Renders the credentials home tab inside a Scaffold with a shared top bar and bottom navigation,
 * picking one screen from the view model's state. It collects the UI state and three card flows
 * from CredsHomeViewModel. The unpaired and locked states end the Scaffold content early, before
 * any card list is read. Otherwise the pending and archived card lists decide between an empty
 * screen, a single-card screen and a full list, each paired with the device status bar. An empty
 * `cards` list also fires the onCredsEmpty callback through a keyed effect.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.alveria.PingIdNotificationManager
import com.alveria.gcm.notifications.NotificationConstants
import com.alveria.gcm.notifications.NotificationStateHolder
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeTopAppBar
import com.teltatec.v2.ui.components.AstroWaitingProgressBarNoTitle
import com.teltatec.v2.ui.navigation.BottomBar
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.utils.DeviceCapability
import com.teltatec.v2.utils.DisplayDeviceStatusBar
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams

import timber.log.Timber

@Composable
fun CredsHomeScreen(
    modifier: Modifier = Modifier,
    credsHomeViewModel: CredsHomeViewModel,
    onMenuItemClicked: () -> Unit,
    onNavigate: (CredsDetailsNavigationParams) -> Unit,
    onRetryInit: () -> Unit,
    onBottomNavigationClick: (NavItem) -> Unit,
    onCredsEmpty: () -> Unit
) {
    // The drawer starts closed.
    val scaffoldState = rememberScaffoldState(drawerState = DrawerState(DrawerValue.Closed))
    val uiState by credsHomeViewModel.uiStateFlow.collectAsState()

    val nonRevokedCredentialItemDataFlow by credsHomeViewModel.cards.collectAsState()
    // Pending cards fill the list named non-revoked below and archived cards fill the revoked
    // list. The `cards` flow is read only to drive the onCredsEmpty effect.
    val notArchivedCardsFlow by credsHomeViewModel.getPendingCards().collectAsState()
    val revokedCredentialItemDataFlow by credsHomeViewModel.getArchivedCards().collectAsState()
    val nonRevokedCards = nonRevokedCredentialItemDataFlow
    // Keyed on the collected list, so this runs on first composition and again whenever the list
    // value changes. Each run that finds the list empty calls onCredsEmpty.
    LaunchedEffect(nonRevokedCards) {
        if (nonRevokedCredentialItemDataFlow.isEmpty()) onCredsEmpty()
    }

    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        bottomBar = { BottomBar(NavItem.CredsItem, { onBottomNavigationClick(it) }, NotificationStateHolder.INSTANCE.pendingFlow)},
        topBar = { AuthenticationHomeTopAppBar(
            onMenuButtonClicked = { onMenuItemClicked() }) }) { innerPadding ->
        AstroWaitingProgressBarNoTitle(visible = uiState.displayProgressBar){
        }

        // The unpaired check comes before the locked check, so an unpaired device never reaches
        // the retry screen. return@Scaffold exits only this content lambda.
        if (uiState.isUnpaired) {
            CredsEmptyScreen(
                modifier = Modifier.padding(innerPadding),
                showButton = false,
                title = stringResource(R.string.neo_creds_not_paired),
                body = stringResource(R.string.neo_pair_your_app_with_your_organization_to_receive_creds),
                noActiveCreds = false) { }
            DisplayDeviceStatusBar(deviceState = uiState.deviceState)
            return@Scaffold
        }

        if (uiState.isEmptyState) {
            CredsLockedScreen(Modifier.padding(innerPadding)) { onRetryInit() }
            // In the locked state the status bar is told to leave out the PUSH capability.
            DisplayDeviceStatusBar(deviceState = uiState.deviceState, exceptions = listOf(DeviceCapability.PUSH))
            return@Scaffold
        }

        val nonRevokedCredentialItemDataList = notArchivedCardsFlow
        val revokedCredentialItemDataList = revokedCredentialItemDataFlow
        Timber.i("nonRevokedCredentialItemDataFlow: ${nonRevokedCredentialItemDataList.size} --- revokedCredentialItemDataFlow ${revokedCredentialItemDataList.size}")
        // Example: 0 pending plus 0 archived gives 0, so the generic empty screen is shown with no
        // button.
        if (nonRevokedCredentialItemDataList.size + revokedCredentialItemDataList.size == 0) {
            CredsEmptyScreen(
                Modifier.padding(innerPadding),
                showButton = false,
                title = stringResource(R.string.creds_empty_state_title),
                body = stringResource(R.string.creds_empty_state_content)) { }
            DisplayDeviceStatusBar(deviceState = uiState.deviceState)
        } else {
            var updateUserSettings = remember { mutableStateOf(false) }
            // Runs once when the card list is first shown
            LaunchedEffect(Unit) {
                if(!updateUserSettings.value) {
                    // Clears the notifications whose ids come from NotificationConstants once the
                    // card branch is first composed.
                    PingIdNotificationManager.cancelNotifications(NotificationConstants.getNotificationIds())
                }
            }

            Column {
                when {
                    nonRevokedCredentialItemDataList.isNotEmpty() -> {
                        when {
                            // Exactly one pending card shows the single-card screen, which also
                            // gets the archived list. Two or more pending cards go to
                            // CredsHomeScreenList, which reads the view model itself.
                            nonRevokedCredentialItemDataList.size == 1 -> {
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    DisplayDeviceStatusBar(deviceState = uiState.deviceState)
                                    CredsSingleCardScreen(nonRevokedCredentialItemDataList.first(),
                                        revokedCredentialItemDataList,
                                        onNavigate,
                                        Modifier.padding(innerPadding))
                                }
                            }
                            else -> {
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    DisplayDeviceStatusBar(deviceState = uiState.deviceState)
                                    CredsHomeScreenList(credsHomeViewModel,
                                        onNavigate,
                                        Modifier.padding(innerPadding))
                                }
                            }
                        }
                    }
                    else -> {
                        // This case means no pending cards but at least one archived card, for
                        // example 0 + 2. The button is then shown, and its result is forwarded to
                        // onNavigate.
                        CredsEmptyScreen(modifier = Modifier.padding(innerPadding),
                            showButton = revokedCredentialItemDataList.isNotEmpty(),
                            title = stringResource(R.string.creds_empty_state_title),
                            body = stringResource(R.string.creds_empty_state_content_with_revoked)) { onNavigate(it) }
                    }
                }
            }
            // Only this branch needs the status bar drawn here, because the single-card and list
            // branches already draw it inside their own columns.
            if (nonRevokedCredentialItemDataList.isEmpty()) DisplayDeviceStatusBar(deviceState = uiState.deviceState)
        }
    }
}
