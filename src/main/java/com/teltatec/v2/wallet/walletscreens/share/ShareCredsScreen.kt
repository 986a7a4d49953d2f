/*
 * Runs a credential-sharing flow as a horizontal pager whose pages come from the view model's
 * share card list, unless the view state holds a full-screen message, which then replaces
 * everything else. Each page is either a single card, where the user picks optional keys, or a
 * choice among several matching cards. Next moves the pager forward one page. For a single card,
 * the chosen keys are first handed to the view model. Back, from the system or the top bar, moves
 * back one page only when the current page is a single card that allows it. Cancel asks the view
 * model for its cancel message, and the action on any full-screen message calls closeShare.
 */
package com.teltatec.v2.wallet.walletscreens.share

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroWaitingProgressBarNoTitle
import com.teltatec.v2.ui.components.CanceledView
import com.teltatec.v2.ui.components.ErrorView
import com.teltatec.v2.ui.components.ShareCredsSuccessView
import com.teltatec.v2.utils.DeviceCapability
import com.teltatec.v2.utils.DisplayDeviceStatusBar
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import com.teltatec.v2.wallet.walletscreens.share.components.ShareCardState
import com.teltatec.v2.wallet.walletscreens.share.components.ShareTopAppBar
import kotlinx.coroutines.launch

// Main component
@Composable
fun ShareCredsScreen(
    viewModel: ShareCredsViewModel = viewModel(),
    walletSDKWrapper: WalletSDKWrapper
) {
    /*
    Get the state of the sharing process.
     */
    val items by viewModel.shareCards.collectAsStateWithLifecycle()
    // Both flows are collected only while the lifecycle is at least started, so recomposition
    // follows the view model's latest values.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // The page count is read through a lambda, so the pager follows changes in the list size; with
    // three cards the pages are 0 to 2.
    val pagerState = rememberPagerState(
        pageCount = { items.size }
    )

    // Show full screen cancel, error or success
    state.fullScreenMessageType?.let { message ->
        HandleFullScreenMessages(message) { viewModel.closeShare() }

        // Nothing else is shown while a message is displayed
        return
    }

    // Spinner
    AstroWaitingProgressBarNoTitle(state.load) { }

    // Back navigation
    val backEnabled = when (val item = items.getOrNull(pagerState.currentPage)) {
        is ShareCardState.OneCard -> item.isBackEnabled
        else -> false
    }

    // System back handler; enabled when back navigation is allowed
    BackHandler(enabled = backEnabled) {
        // The lambda uses the backEnabled value from the latest composition, the same value that
        // enables the handler, so back only runs on a single card that allows it.
        if (backEnabled)
            scope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage - 1) // Handle hardware back event
            }
    }

    // The top bar gets the same backEnabled flag, which keeps its back action and the system back
    // in step.
    Scaffold(
        topBar = {
            ShareTopAppBar(backEnabled) {
                if (backEnabled)
                    scope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
            }
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .padding(bottom = dimensionResource(R.dimen.bottom_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With user scrolling turned off, the page changes only through the Next and back
            // callbacks in this function.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                userScrollEnabled = false // Disable swiping gestures by the user
            ) { page ->
                when (val item = items[page]) {
                    is ShareCardState.OneCard -> {
                        ShareOneCred(
                            onNext = { selectedOptionalKeys ->
                                scope.launch {
                                    // The keys are updated before the scroll inside the same
                                    // coroutine, so the view model holds them before the next page
                                    // is shown.
                                    viewModel.updateSelectedKeys(selectedOptionalKeys, item)
                                    pagerState.animateScrollToPage(page + 1)
                                }
                            },
                            onCancel = { viewModel.showCancelMessage() },
                            pageData = item
                        )
                    }
                    is ShareCardState.MultipleCards -> {
                        // A chosen option replaces the stored card with a copy that has the new
                        // selectedOptionId. Next then only scrolls, because the choice is already
                        // in the view model.
                        ShareCardSelection(
                            item.credentialMatcherResult,
                            item.selectedOptionId,
                            onOptionSelected = { selectedOption ->
                                viewModel.updateMultipleCard(item.copy(selectedOptionId = selectedOption))
                            },
                            onNext = {
                                scope.launch {
                                    pagerState.animateScrollToPage(page + 1)
                                }
                            },
                            onCancel = { viewModel.showCancelMessage() },
                            item.purpose,
                            walletSDKWrapper
                        )
                    }
                }
            }
            // Device status bar
            DisplayDeviceStatusBar(state.deviceState, listOf(DeviceCapability.PUSH))
        }
    }
}

/**
 * Maps each share message to its full-screen view, and every view's action calls onFinish. A null
 * message draws nothing.
 */
@Composable
fun HandleFullScreenMessages(
    message: ShareMessage?,
    onFinish: () -> Unit
) {
    message?.let {
        when (it) {
            ShareMessage.CancelMessage ->
                CanceledView(
                    msg = stringResource(R.string.neo_creds_not_shared),
                    onActionResponse = { onFinish() },
                    triggerSecondButton = true
                )
            ShareMessage.ErrorMessage ->
                ErrorView(
                    error = stringResource(R.string.auth_failed_error_body),
                    onActionResponse = { onFinish() },
                    showClose = true,
                )
            // Unlike cancel and error, the success view gets no message string from this code,
            // only the finish callback.
            ShareMessage.SuccessMessage -> {
                ShareCredsSuccessView(
                    onActionResponse = { onFinish() },
                )
            }
        }
    }
}
