/*
 * Renders the remove-credentials screen and sends its user actions to RemoveCredsViewModel as
 * RemoveCredsEvent values. RemoveCredsScreen reads the view model's state holder and wraps the
 * content in a Scaffold whose app bar calls popBack. It passes the current state snapshot and the
 * view model's onAction to ScreenContent. ScreenContent keeps no state of its own: it draws an
 * image, two texts and a remove button, then adds a progress indicator and a confirmation dialog
 * according to flags in RemoveCredsState. The button and the dialog's two buttons each send one
 * event, and how the flags change in response is decided by the view model.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroWaitingProgressBarNoTitle
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.NonCancelableActionDialog
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

@Composable
fun RemoveCredsScreen(
    removeCredsViewModel: RemoveCredsViewModel,
    initWallet: () -> Unit,
    popBack: () -> Unit
) {
    val state = removeCredsViewModel.state
    // This check runs during composition, so initWallet is invoked on every recomposition in which
    // the flag reads true, not only once when it changes.
    if (state.value.initWallet) {
        initWallet()
    }
    Scaffold(
        topBar = {
            appBar(
                icon = painterResource(id = R.drawable.chevron_right),
                iconDescription = stringResource(id = R.string.back),
                title = stringResource(id = R.string.neo_remove_creds),
                iconAction = { popBack() })
        }
    ) { paddingValues ->
        ScreenContent(
            state = state.value,
            onAction = removeCredsViewModel::onAction,
            modifier = Modifier.padding(paddingValues),
        )
    }
}

@Composable
fun ScreenContent(
    state: RemoveCredsState,
    onAction: (RemoveCredsEvent) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .padding(horizontal = Dimens2.screenHorizontalPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            Modifier
                .padding(top = 25.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = R.drawable.image_unpair,
                contentDescriptionRes = R.string.unpair_device,
                testTag = "removeCredsMainImage",
                size = dimensionResource(id = R.dimen.main_image),
            )
        }

        Column(
            Modifier.padding(top = Dimens2.contentTopPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.neo_remove_creds),
                modifier = Modifier.testTag("removeCredsMainTitle"),
                style = MaterialTheme.typography.getAstroTitle(),
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.title_bottom_padding)
                )
            )
            Text(
                text = stringResource(id = R.string.neo_remove_creds_details),
                modifier = Modifier.testTag("removeCredsSubtitle"),
                style = MaterialTheme.typography.getAstroBodyNew(),
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.text_and_button_padding)
                )
            )

            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.neo_remove_creds),
                testTag = "removeCredsButton",
                onClick = { onAction(RemoveCredsEvent.UserClickedRemove) }
            )

            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.bottom_padding)
                )
            )
        }
    }

    // The indicator is emitted after the main Column. Its onDismiss does nothing, so it stays
    // visible until progressBarVisible turns false.
    if (state.progressBarVisible) {
        AstroWaitingProgressBarNoTitle(
            visible = true,
            onDismiss = {}
        )
    }

    // The two flags are checked independently, so if progressBarVisible and displayDialog are both
    // true, the dialog and the indicator are shown together.
    if (state.displayDialog) {
        NonCancelableActionDialog(
            buttonOne = stringResource(id = R.string.neo_remove),
            cancelButton = stringResource(R.string.cancel),
            testTagButtonOne = "removeCredsDialogButton",
            title = stringResource(R.string.neo_remove_creds),
            body = stringResource(R.string.neo_remove_creds_dialog_body),
            onAction = { onAction(RemoveCredsEvent.RemoveDialogConfirmed) },
            onClose = { onAction(RemoveCredsEvent.CloseDialogClicked) }
        )
    }
}
