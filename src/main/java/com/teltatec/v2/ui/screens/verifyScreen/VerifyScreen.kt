/*
 * Draws the verify screen in Jetpack Compose, reading all state from VerifyViewModel and sending
 * user actions back through onEvent and emitFinish. VerifyScreen checks fetchUiState in a fixed
 * order: mainScreen first, then completed, then a non-null failedErrorCode. If more than one is
 * set, the earlier one wins. The main layout takes its image, title, body and button labels from
 * the object returned by getErrorMessageProvider, so one layout serves whatever resource ids that
 * object holds. Both buttons are disabled while the progress bar shows, and continue is also
 * disabled while noNetwork is set.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.VerifyErrorView
import com.teltatec.v2.ui.components.VerifySubmittedView
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.components.topAppBarSpacer
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

@Composable
fun ScreenContent(verifyViewModel: VerifyViewModel) {
    // Every field read from this object below is a resource id handed to stringResource or the
    // image box, so each must name an existing resource of the matching type.
    val resources = verifyViewModel.getErrorMessageProvider()
    val dimens = Dimens2

    Column(
        modifier = Modifier
            .padding(horizontal = dimens.screenHorizontalPadding, vertical = 0.dp)
            .fillMaxSize()
            .semantics {
                // Turns on testTagsAsResourceId for this Column and its children, so the testTag
                // strings used on this screen also show up as resource ids to UI automation tools
                // outside Compose tests.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top padding
        topAppBarSpacer()

        // Center the image both vertically and horizontally
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The enclosing weight(1f) Column takes whatever height the spacer and the bottom
            // Column leave over, so the image is centred in that leftover space rather than on the
            // whole screen.
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = resources.iconRes,
                contentDescriptionRes = resources.imageRes,
                testTag = "verifyMainImage",
                size = dimensionResource(id = R.dimen.main_image),
            )
        }

        // This section has no weight, so it keeps its measured height at the bottom and the image
        // area above shrinks to make room for long texts.
        Column(
            modifier = Modifier.padding(top = dimens.bottomSectionTopPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Text elements aligned to start
            Text(
                text = stringResource(id = resources.titleRes),
                modifier = Modifier.testTag("verifyMainTitle"),
                style = getAstroTitle(MaterialTheme.typography)
            )

            // Spacing between title and body
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.title_bottom_padding)))

            // Body text
            Text(
                text = stringResource(id = resources.bodyRes),
                modifier = Modifier.testTag("verifyBodyPart"),
                style = getAstroBodyNew(MaterialTheme.typography),
            )

            // Gap between the body text and the first button.
            Spacer(modifier = Modifier.size(size = dimensionResource(id = R.dimen.text_and_button_padding)))

            // Buttons
            TextButton(verifyViewModel, resources.continueButtonRes)

            // Spacing between buttons
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.main_buttons_padding)))

            SecondTextButton(verifyViewModel, resources.cancelButtonRes)

            // Bottom padding
            Spacer(modifier = Modifier.size(dimensionResource(id = R.dimen.bottom_padding)))
        }
    }
}

@Composable
fun SecondTextButton(verifyViewModel: VerifyViewModel, cancelButtonRes: Int): Unit {
    // Only displayProgressBar disables cancel, so the user can still cancel while noNetwork is
    // set.
    customTextButtonWithBorder(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.app_button_height)),

        text = stringResource(id = cancelButtonRes),
        testTag = "verifyCancelButton",

        enabled = !verifyViewModel.fetchUiState.displayProgressBar,

        onClick = { verifyViewModel.onEvent(VerifyEvent.UserClickedOnCancel) },
    )
}

@Composable
fun TextButton(
    verifyViewModel: VerifyViewModel,
    continueButtonRes: Int
): Unit {
    // Enabled only when both flags are false. For example, noNetwork true with displayProgressBar
    // false gives false && true, so the button is disabled.
    customTextButton(
        testTag = "verifyContinueButton",

        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.app_button_height)),

        text = stringResource(id = continueButtonRes),
        enabled = !verifyViewModel.fetchUiState.noNetwork && !verifyViewModel.fetchUiState.displayProgressBar,
        onClick = { verifyViewModel.onEvent(VerifyEvent.UserClickedOnContinue) },
    )
}

@Composable
fun VerifyCompleted(verifyViewModel: VerifyViewModel) {
    // Draws nothing unless completed is set, so the view stays hidden even if this is called
    // outside VerifyScreen's completed branch.
    if (verifyViewModel.fetchUiState.completed) {
        VerifySubmittedView {
            // Dismissing the submitted view finishes the flow through the view model rather than
            // through navigation here.
            verifyViewModel.emitFinish()
        }
    }
}

@Composable
fun VerifyFailed(verifyViewModel: VerifyViewModel) {
    // The error code is passed on only when isOffline is true. For example, isOffline false with a
    // non-null failedErrorCode still passes null to VerifyErrorView.
    val errorText = if (verifyViewModel.isOffline) verifyViewModel.fetchUiState.failedErrorCode else null

    VerifyErrorView(errorText) {
        verifyViewModel.emitFinish()
    }
}

@Composable
fun VerifyScreen(verifyViewModel: VerifyViewModel) {
    // Screen Container
    Box(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        contentAlignment = Alignment.TopStart
    ) {
        // Main Content
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Main content
            if (verifyViewModel.fetchUiState.mainScreen) {
                // While isInProgress is true, this branch draws nothing at all, including the
                // progress bar. Only the white background Column remains.
                if (!verifyViewModel.isInProgress) {
                    ScreenContent(verifyViewModel)

                    // widgets over this content
                    ProgressBar(verifyViewModel)
                    // These come after ScreenContent in the same Column, and each one shows or
                    // hides based on its own state flag.
                    NoNetworkBar(verifyViewModel)
                    ErrorToast(verifyViewModel)
                }
            } else if (verifyViewModel.fetchUiState.completed) {
                VerifyCompleted(verifyViewModel)
            } else if (verifyViewModel.fetchUiState.failedErrorCode != null) {
                VerifyFailed(verifyViewModel)
            }
        }
    }
}

/**
 * Renders in the IDE preview using the pixel_3a device profile.
 */
@Preview(
    showBackground = true,
    device = "id:pixel_3a",
    name = "PIXEL_3A"
)
@Composable
fun DefaultPreview() {
    // viewModel() returns the VerifyViewModel scoped to the nearest ViewModelStoreOwner, creating
    // it with the default factory, so the preview works only if that factory can build this class.
    val viewModel: VerifyViewModel = viewModel()

    VerifyScreen(viewModel)
}

@Composable
fun ErrorToast(verifyViewModel: VerifyViewModel) {
    // The same message is used as both the visible text and the accessibility description, and
    // displayToast alone controls visibility.
    val toastState = verifyViewModel.fetchToastState
    AstroErrorToast(
        modifier = Modifier,
        text = toastState.message,
        testTag = "verifyErrorToast",

        visible = toastState.displayToast,
        description = toastState.message
    )
}

@Composable
fun NoNetworkBar(verifyViewModel: VerifyViewModel) {
    noNetworkBar(
        visible = verifyViewModel.fetchUiState.noNetwork
    )
}

@Composable
fun ProgressBar(verifyViewModel: VerifyViewModel) {
    // The trailing lambda is empty, so nothing runs when the progress bar invokes it.
    AstroWaitingProgressBar(verifyViewModel.fetchUiState.displayProgressBar) {}
}
