/*
 * Compose UI for the unpair screen, driven entirely by UnpairViewModel. UnpairScreen wraps
 * ScreenContent in a Scaffold with a back app bar, and ScreenContent draws the image, texts and
 * button from the resource ids in errorMessages, plus dialogs, progress indicators and a toast
 * from the view model's dialog, progress and toast states. Data moves one way: the composables
 * read state and send every user action back as an UnpairScreenEvent through onEvent. Navigation
 * back happens either from the app bar icon or once the progress state's popBack flag turns true.
 * The previews render the screen on several devices, sizes and locales.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.LoadingIndicator
import com.teltatec.v2.ui.components.NonCancelableActionDialog
import com.teltatec.v2.ui.components.UnpairErrorToast
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.screenSubtitle
import com.teltatec.v2.ui.theme.screenTitle

/*****************  UI  **********************/

@Composable
fun UnpairScreen(unpairViewModel: UnpairViewModel, popBack: () -> Unit) {
    // Holds the string and drawable resource ids for this screen; the app bar title below uses the
    // same titleRes as the large title in ScreenContent.
    val errorRecourse = unpairViewModel.errorMessages
    // Keyed on popBack, so the effect restarts whenever the flag changes. The inner check is
    // needed because the effect also runs on first composition and on true-to-false changes. For
    // example, false to true restarts it, the check passes and popBack runs once; true to false
    // restarts it and does nothing.
    LaunchedEffect(unpairViewModel.getProgressState().popBack) {
        if (unpairViewModel.getProgressState().popBack) {
            popBack()
        }
    }
    // The back icon calls popBack directly without sending any event to the view model, unlike the
    // main button.
    Scaffold(topBar = {
        appBar(
            icon = painterResource(id = R.drawable.chevron_right),
            iconDescription = stringResource(id = R.string.back),
            title = stringResource(errorRecourse.titleRes),
            iconAction = {
                popBack()
            }
        )
    }) { innerPadding ->
        ScreenContent(
            unpairViewModel,
            Modifier.padding(paddingValues = innerPadding)
        )
    }
}

/**
 * Lays out one screen-filling column with the image on top and the texts and button at the bottom.
 * Two dialogs, two progress indicators and the toast are composed after it as siblings, each gated
 * by its own state flag.
 */
@Composable
fun ScreenContent(unpairViewModel: UnpairViewModel, modifier: Modifier) {
    val errorRecourse = unpairViewModel.errorMessages
    // Read once per composition; both dialogs below depend on this snapshot.
    val dialogState = unpairViewModel.getDialogState()
    Column(
        modifier = modifier
            .semantics {
                // Exposes every testTag in this subtree as a resource id, so UI automation outside
                // Compose can find elements such as "unpairButton".
                testTagsAsResourceId = true
            }
            .padding(horizontal = Dimens2.horizontalPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // weight(1f) gives this column all the height left over after the bottom column, so the
        // image is centred in the free space and the texts and button stay at the bottom.
        Column(
            modifier = Modifier
                .padding(top = 25.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = errorRecourse.imageRes,
                contentDescriptionRes = errorRecourse.errorDetailsRes,
                testTag = "unpairMainImage",
                size = dimensionResource(id = R.dimen.main_image)
            )

        }
        // Not weighted, so it takes only the height its texts, spacers and button need.
        Column(
            modifier = Modifier.padding(top = Dimens2.contentTopPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = errorRecourse.titleRes),
                style = MaterialTheme.typography.screenTitle,
                modifier = Modifier.testTag("unpairMainTitle")
            )
            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.title_bottom_padding))
            )
            Text(
                text = stringResource(id = errorRecourse.detailsRes),
                style = MaterialTheme.typography.screenSubtitle,
                modifier = Modifier.testTag("unpairSubtitle")
            )

            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.text_and_button_padding))
            )

            // The button only reports DismissedEvent. Leaving the screen here happens only through
            // progressState.popBack and the effect above.
            customTextButton(
                text = stringResource(id = errorRecourse.labelRes),
                testTag = "unpairButton",
                onClick = {
                    unpairViewModel.onEvent(UnpairScreenEvent.DismissedEvent)
                },
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.bottom_padding))
            )
        }
    }

    // Uses the same displayProgressBar flag as AstroWaitingProgressBar at the end, so both
    // indicators show and hide together.
    LoadingIndicator(unpairViewModel.getProgressState().displayProgressBar)

    // First-time confirmation. Both actions send isErrorDialog = false, which is how the view
    // model tells this dialog apart from the retry dialog below.
    if (dialogState.displayDialog) {
        NonCancelableActionDialog(
            body = stringResource(id = errorRecourse.messageRes),
            title = stringResource(id = errorRecourse.cancelRes),
            testTagButtonOne = "Unpair",
            buttonOne = stringResource(id = errorRecourse.secondaryLabelRes),
            cancelButton = stringResource(id = errorRecourse.deactivateLabelRes),
            onAction = {
                unpairViewModel.onEvent(
                    UnpairScreenEvent.OnUnpairDialogClicked(
                        isErrorDialog = false
                    )
                )
            },
            onClose = {
                unpairViewModel.onEvent(
                    UnpairScreenEvent.OnCloseDialogClicked(
                        isErrorDialog = false
                    )
                )
            }
        )
    }

    // Shown only when both resource ids are non-null. It takes its title and body from those ids,
    // and its buttons send isErrorDialog = true. If the view model sets both states, both dialogs
    // are composed at once.
    if (dialogState.errorTitleRes != null && dialogState.errorBodyRes != null) {
        NonCancelableActionDialog(
            body = stringResource(id = dialogState.errorBodyRes),
            title = stringResource(id = dialogState.errorTitleRes),
            testTagButtonOne = "Unpair",
            buttonOne = stringResource(id = errorRecourse.secondaryLabelRes),
            cancelButton = stringResource(id = errorRecourse.cancelRes),
            onAction = {
                unpairViewModel.onEvent(
                    UnpairScreenEvent.OnUnpairDialogClicked(
                        isErrorDialog = true
                    )
                )
            },
            onClose = {
                unpairViewModel.onEvent(
                    UnpairScreenEvent.OnCloseDialogClicked(
                        isErrorDialog = true
                    )
                )
            }
        )
    }

    // Shown or hidden entirely by the view model's toast state; this screen sends no event when
    // the toast goes away.
    ErrorToast(unpairViewModel)

    // The empty onDismiss means dismissing this indicator sends nothing to the view model, so the
    // displayProgressBar flag alone controls it.
    AstroWaitingProgressBar(
        unpairViewModel.getProgressState().displayProgressBar,
        onDismiss = {})

}

/**
 * Composable function for displaying a Toast message for errors during device de-paring operations.
 *
 * This composable function renders a Toast message for errors that occur during the device de-paring
 * process. It is designed to be used within a Composable context.
 *
 * @param unpairViewModel ViewModel containing error information and state.
 */
@Composable
fun ErrorToast(unpairViewModel: UnpairViewModel) {
    // The toast state is read three times here, and the same errorMessage serves as both the
    // visible text and the accessibility description.
    UnpairErrorToast(
        modifier = Modifier,
        text = unpairViewModel.getToastState().errorMessage,
        testTag = "unpairDeviceErrorToast",
        showToast = unpairViewModel.getToastState().displayToast,
        contentDescription = unpairViewModel.getToastState().errorMessage
    )
}

/***************** Previews ******************/

@Preview(name = "PIXEL_3A", device = "id:pixel_3a", showBackground = true)
@Preview(name = "PIXEL_4", device = "id:pixel_4", showBackground = true)
@Preview(
    name = "small 360X640",
    showBackground = true,
    widthDp = 360,
    heightDp = 640
)
/**
 * This preview and the ru one below render on a 320 by 509 dp canvas with French (Canada) and
 * Russian resources, so translated strings can be checked in a space smaller than the other
 * previews.
 */
@Preview(name = "small 360X640", locale = "fr-rCA", showBackground = true, widthDp = 320, heightDp = 509)
@Preview(name = "PIXEL_3A_XL", device = "id:pixel_3a_xl", showBackground = true)
@Preview(name = "PIXEL_4_XL", device = "id:pixel_4_xl", showBackground = true)
@Preview(name = "small 360X640", locale = "ru", showBackground = true, widthDp = 320, heightDp = 509)
@Composable
fun DefaultPreview() {
    // viewModel() gets the instance from the nearest ViewModelStoreOwner, and the empty lambda
    // makes back navigation a no-op in the preview.
    val unpairViewModel: UnpairViewModel = viewModel()
    UnpairScreen(unpairViewModel, {})
}
