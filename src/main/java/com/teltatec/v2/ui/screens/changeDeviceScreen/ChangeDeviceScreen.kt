/*
 * Builds the change-device flow as Compose UI that reads all of its state from
 * ChangeDeviceViewModel. ChangeDeviceScreen reads getUiState() on each composition and picks one
 * of three layouts: the QR code view, the blocked view, or the intro content. The screen never
 * changes state itself. Each button, the back icon and the progress bar's cancel callback send a
 * ChangeDeviceAction to handleEvent, and the view model's new state drives recomposition. Leaving
 * the screen happens only when the state's popBack flag turns true, which calls the caller's
 * popBack callback. Most texts and images come from the view model's stringResources holder, so
 * the same layouts show whatever resource set it supplies.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.BitmapImage
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.Dimens3
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroContentStatusMessage
import com.teltatec.v2.ui.theme.getAstroSubTitle
import com.teltatec.v2.ui.theme.getAstroTitle
import com.teltatec.v2.ui.theme.getAstroTitle2
import com.teltatec.v2.ui.theme.getAstroTitleSmallChangeDevice
import com.teltatec.v2.ui.theme.getAstroTitleSmallChangeDevice2

/**
 * Intro layout with two parts: a weighted upper column holding the main image, and a bottom column
 * holding title, subtitle, body and the continue button. The network bar and waiting overlay
 * follow the outer Column as its siblings in the caller's content slot.
 */
@Composable
fun ScreenContent(
    changeDeviceViewModel: ChangeDeviceViewModel,
    modifier: Modifier
) {

    val stringRes = changeDeviceViewModel.stringResources
    Column(
        modifier = modifier
            .padding(horizontal = Dimens2.screenPadding(), vertical = 0.dp)
            .fillMaxSize()
            .semantics {
                // Exposes each testTag as a resource id, so tools outside Compose, such as UI
                // Automator, can find these nodes by id.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column all the height the bottom column leaves free. The image is
        // centred in that space, and on short screens this region is the one that shrinks.
        Column(
            modifier = Modifier
                .padding(top = Dimens3.largeSpacing())
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading resource doubles as the image's content description.
            CustomFlexibleImageBox(
                drawableRes = stringRes.changeDeviceImageRes,
                contentDescriptionRes = stringRes.headingRes,
                testTag = "changeDeviceMainImage",
                modifier = Modifier,
                size = dimensionResource(id = R.dimen.main_image),
            )
        }
        // The bottom column aligns its children to the start, so the texts sit left while the
        // outer column centres. The body text below takes its id from getBodyRes() rather than
        // from stringResources, so the view model picks it at each composition.
        Column(
            modifier = Modifier.padding(top = Dimens2.topPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            //title
            Text(
                text = stringResource(
                    stringRes.titleAltRes
                ),
                modifier = Modifier.testTag("changeDeviceMainTitle"),
                style = getAstroTitle(MaterialTheme.typography)
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.title_bottom_padding)
                )
            )
            //subtitle
            Text(
                text = stringResource(
                    stringRes.subtitleRes
                ),
                modifier = Modifier.testTag("changeDeviceSubtitle"),
                style = getAstroSubTitle(MaterialTheme.typography)
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.body_parts_padding)
                )
            )
            //bodyPart
            Text(
                text = stringResource(
                    changeDeviceViewModel.getBodyRes()
                ),
                modifier = Modifier.testTag("changeDeviceBodyPart"),
                style = getAstroBodyNew(MaterialTheme.typography)
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.text_and_button_padding)
                )
            )
            // The button is disabled when either flag is set. For example, with noNetwork=false
            // and displayProgressBar=true, !(false || true) gives false. A second tap therefore
            // cannot send UserClickedOnContinue while the progress bar shows.
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    id = stringRes.continueButtonRes
                ),
                enabled = !(changeDeviceViewModel.getUiState().noNetwork
                        || changeDeviceViewModel.getUiState().displayProgressBar),
                testTag = "changeDeviceContinueButton",
                onClick = { changeDeviceViewModel.handleEvent(ChangeDeviceAction.UserClickedOnContinue) }
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.bottom_padding)
                )
            )
        }

    }
    // Both bars take their flag straight from the current state. The lambda given to the progress
    // bar sends OnCancel when the bar invokes it.
    noNetworkBar(changeDeviceViewModel.getUiState().noNetwork)
    AstroWaitingProgressBar(
        changeDeviceViewModel.getUiState().displayProgressBar
    ) {
        changeDeviceViewModel.handleEvent(ChangeDeviceAction.OnCancel)
    }
}

/**
 * Entry composable that chooses the layout and turns the state's popBack flag into a call to the
 * popBack callback.
 */
@Composable
fun ChangeDeviceScreen(
    changeDeviceViewModel: ChangeDeviceViewModel,
    popBack: () -> Unit
) {
    val stringRes = changeDeviceViewModel.stringResources

    // The effect restarts only when popBack changes value. The check inside means a change back to
    // false does nothing, so popBack() runs once per false-to-true change and not on every
    // recomposition.
    LaunchedEffect(
        key1 = changeDeviceViewModel.getUiState().popBack,
    ) {
        if (changeDeviceViewModel.getUiState().popBack) popBack()
    }
    // The order of checks matters. If displayBarcode and isBlocked are both true, the QR branch
    // wins and the blocked view is not shown.
    if (changeDeviceViewModel.getUiState().displayBarcode) {
        Scaffold(topBar = {
            appBar(
                title = stringResource(
                    stringRes.titleRes
                )
            )
        }) { innerPadding ->
            changeDeviceViewModel.getQrCodeWithActivationCode()?.let {
                // The let block yields Unit and not null, so the elvis branch runs only when
                // getQrCodeWithActivationCode() returns null. In that case the intro content is
                // drawn under the same title-only app bar, with no back icon.
                QrCodeScreenContent(
                    barcodeDetails = it,
                    changeDeviceViewModel = changeDeviceViewModel,
                    modifier = Modifier.padding(innerPadding)
                )
            } ?: ScreenContent(changeDeviceViewModel = changeDeviceViewModel, modifier = Modifier.padding(innerPadding))
        }
    } else if (changeDeviceViewModel.getUiState().isBlocked) {
        // An empty topBar leaves this layout with no title and no back arrow. Its Close button is
        // the only control that sends an action.
        Scaffold(
            topBar = {}
        ) { innerPadding ->
            BlockedView(
                changeDeviceViewModel = changeDeviceViewModel,
                modifier = Modifier.padding(innerPadding)
            )
        }
    } else {
        // The back icon sends OnCancel instead of calling popBack directly, so leaving still goes
        // through the view model and the popBack flag.
        Scaffold(topBar = {
            appBar(
                icon = painterResource(
                    id = R.drawable.chevron_right
                ),
                iconDescription = stringResource(R.string.back),
                title = stringResource(
                    stringRes.titleRes
                ),
                iconAction = { changeDeviceViewModel.handleEvent(ChangeDeviceAction.OnCancel) }
            )
        }) { innerPadding ->
            ScreenContent(
                changeDeviceViewModel = changeDeviceViewModel,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}


/**
 * Two previews share one size and differ only by locale, fr-rCA and ru. They render the default
 * branch with whatever state a fresh view model holds.
 */
@Preview(
    name = "small 360X640",
    widthDp = 320,
    heightDp = 509,
    showBackground = true,
    locale = "fr-rCA",
)
@Preview(
    name = "small 360X640",
    widthDp = 320,
    heightDp = 509,
    showBackground = true,
    locale = "ru",
)
@Composable
fun DefaultPreview() {
    // viewModel() obtains the instance from the current ViewModelStoreOwner, so the preview needs
    // a view model that the default factory can build.
    val changeDeviceViewModel: ChangeDeviceViewModel = viewModel()
    ChangeDeviceScreen(
        changeDeviceViewModel = changeDeviceViewModel,
        popBack = {},
    )
}

/**
 * QR layout. barcodeDetails.first is the bitmap drawn as the code, and barcodeDetails.second is
 * shown as text under the manual-entry hint. This layout has no network bar, no progress overlay
 * and no disabled state.
 */
@Composable
fun QrCodeScreenContent(
    barcodeDetails: Pair<Bitmap, String>,
    changeDeviceViewModel: ChangeDeviceViewModel,
    modifier: Modifier
) {
    val stringRes = changeDeviceViewModel.stringResources
    Column(
        modifier = modifier
            .padding(horizontal = Dimens2.screenPadding(), vertical = 0.dp)
            .fillMaxSize()
            .semantics {
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .padding(top = Dimens3.mediumSpacing())
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Box centres the bitmap horizontally inside the weighted column.
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                BitmapImage(
                    bitmap = barcodeDetails.first,
                    modifier = Modifier,
                    contentDescriptionRes = stringRes.qrImageDescRes,
                    testTag = "changeDeviceQRImage"
                )
            }
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        R.dimen.change_device_section_padding_2
                    )
                )
            )
            Text(
                text = stringResource(id = stringRes.manualAuthHintRes),
                modifier = Modifier.testTag("changeDeviceQRSecurityKeyTitle"),
                style = getAstroTitleSmallChangeDevice2(MaterialTheme.typography)
            )
            Spacer(
                modifier = Modifier.size(
                    Dimens3.smallSpacing()
                )
            )
            // The key string is shown as given, with no formatting or line limit.
            Text(
                text = barcodeDetails.second,
                modifier = Modifier.testTag("changeDeviceQRSecurityKey"),
                style = getAstroTitleSmallChangeDevice(MaterialTheme.typography)
            )
        }
        // Below, the title is capped at 2 lines and the body at 6, both cut with an ellipsis. Long
        // translations therefore cannot push the Done button off the bottom or squeeze the
        // weighted QR column further.
        Column(
            modifier = Modifier.padding(
                top = dimensionResource(
                    id = R.dimen.change_device_section_padding
                )
            ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            //title
            Text(
                text = stringResource(id = stringRes.subtitleRes),
                modifier = Modifier.testTag("changeDeviceQRTitle"),
                style = getAstroTitle(MaterialTheme.typography),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        R.dimen.change_device_qr_title_bottom_padding
                    )
                )
            )
            //sub part
            Text(
                text = stringResource(id = stringRes.qrBodyRes),
                modifier = Modifier.testTag("changeDeviceQRBodyPart"),
                style = getAstroBodyNew(MaterialTheme.typography),
                maxLines = 6,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        R.dimen.change_device_qr_text_and_button_padding
                    )
                )
            )
            // Unlike the continue button, Done has no enabled flag. Every tap sends OnDoneClicked,
            // whatever the network or progress state.
            customTextButtonWithBorder(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = stringRes.doneRes),
                testTag = "changeDeviceDoneButton",
                onClick = { changeDeviceViewModel.handleEvent(ChangeDeviceAction.OnDoneClicked) },
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.change_device_qr_bottom_padding)
                )
            )
        }

    }
}

/**
 * Blocked layout: a status icon with title and message centred in the weighted upper column, and a
 * Close button at the bottom.
 */
@Composable
fun BlockedView(
    changeDeviceViewModel: ChangeDeviceViewModel,
    modifier: Modifier
) {
    val stringRes = changeDeviceViewModel.stringResources
    Column(
        modifier = modifier
            .padding(horizontal = Dimens2.screenPadding(), vertical = 0.dp)
            .fillMaxSize()
            .semantics {
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon's content description uses blockedTitleAltRes, while the visible title
            // below uses blockedTitleRes.
            Image(
                painter = painterResource(id = stringRes.statusBlockedIconRes),
                contentDescription = stringResource(id = stringRes.blockedTitleAltRes),
                modifier = Modifier.testTag("changeDeviceBlockedImage")
            )
            Spacer(
                modifier = Modifier.size(
                    Dimens3.largeSpacing()
                )
            )
            Text(
                text = stringResource(id = stringRes.blockedTitleRes),
                modifier = Modifier.testTag("changeDeviceBlockedText"),
                style = getAstroTitle2(MaterialTheme.typography)
            )
            Spacer(
                modifier = Modifier.size(
                    Dimens3.mediumSpacing()
                )
            )
            // fillMaxWidth gives the message the full width for its own alignment. Without it, the
            // parent's CenterHorizontally would shrink the text to its content and centre it.
            Text(
                text = stringResource(id = stringRes.blockedMessageRes),
                modifier = Modifier
                    .testTag("changeDeviceBlockedMessage")
                    .fillMaxWidth(),
                style = getAstroContentStatusMessage(MaterialTheme.typography)
            )
        }
        Column(
            modifier = Modifier.padding(top = Dimens2.topPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Close sends OnCancel, the same action as the back icon and the progress bar's cancel
            // callback. What follows is up to the view model.
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = stringRes.closeRes),
                testTag = "changeDeviceBlockedCancelButton",
                onClick = { changeDeviceViewModel.handleEvent(ChangeDeviceAction.OnCancel) }
            )
            Spacer(
                modifier = Modifier.size(
                    dimensionResource(R.dimen.bottom_padding)
                )
            )
        }
    }
}
