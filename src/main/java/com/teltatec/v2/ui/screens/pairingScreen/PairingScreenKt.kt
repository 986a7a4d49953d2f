/*
 * Builds the pairing screen's Compose UI from state held in a PairingViewModel. PairingScreen is
 * the entry point: it navigates home when the state asks for it, overlays a waiting progress bar
 * and an optional "where to find the QR code" dialog, then shows either a failure view or the main
 * content. ScreenContent lays out status bars, an image, text and two buttons, and ErrorToast
 * shows the view model's error state. Every user action goes back to the view model, mostly as a
 * PairingEvent passed to onPairingEvent. The dialog opens and closes through the same event type,
 * with the flag set to true to open it and false to close it.
 */
package com.teltatec.v2.ui.screens.pairingScreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.DottedRowWithText
import com.teltatec.v2.ui.components.PairingFailedView
import com.teltatec.v2.ui.components.annotatedClickableString
import com.teltatec.v2.ui.components.closeButton
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.components.scrollTarget
import com.teltatec.v2.ui.screens.pairingScreen.PairingEvent
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroDialogBody
import com.teltatec.v2.ui.theme.getAstroDialogTitle
import com.teltatec.v2.ui.theme.getAstroSubTitle
import com.teltatec.v2.ui.theme.getAstroTitle
import com.teltatec.v2.ui.theme.getScaledSp

/**
 * Reads the resource ids from navigator and the connectivity flags from utilsState on every
 * recomposition. SpaceBetween on the outer column pins the status bars to the top and the
 * text-and-buttons block to the bottom, with the image column taking the space between them.
 */
@Composable
fun ScreenContent(pairingViewModel: PairingViewModel) {
    val pairingUiModel: PairingScreenResources = pairingViewModel.navigator
    val utilsState: PairingUtilsState = pairingViewModel.utilsState

    Column(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            noNetworkBar(utilsState.noNetwork)
            // The condition passed here is false whenever noNetwork is true, so the Play Services
            // bar is requested only when the network is present and Play Services is unavailable.
            noGooglePlayServicesBar(!utilsState.isGooglePlayServicesAvailable && !utilsState.noNetwork, 0, 0)
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = pairingUiModel.scanImageRes,
                contentDescriptionRes = pairingUiModel.scanQrCodeLabelRes,
                testTag = "pairingMainImage",
                size = dimensionResource(R.dimen.pairing_main_image)
            )
        }

        Column(
            modifier = Modifier
                .padding(horizontal = Dimens2.contentHorizontalPadding())
                .padding(top = Dimens2.contentTopPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {

            // The title, subtitle and body are capped at 1, 2 and 3 lines with ellipsis, which
            // keeps the height of the bottom block bounded when localized strings run long.
            Text(
                text = stringResource(pairingUiModel.scanQrCodeRes),
                modifier = Modifier.testTag("pairingMainTitle"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = getAstroTitle(MaterialTheme.typography)
            )

            Text(
                text = stringResource(pairingUiModel.subtitleRes),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.title_bottom_padding))
                    .testTag("pairingSubTitle"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = getAstroSubTitle(MaterialTheme.typography)
            )

            Text(
                text = stringResource(pairingUiModel.bodyRes),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.body_parts_padding))
                    .testTag("pairingBody"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = getAstroBodyNew(MaterialTheme.typography)
            )

            // With an empty regular part, the whole visible string is the clickable part. The tag
            // given here must match the tag queried in onClick below, or that lookup finds
            // nothing.
            val annotatedText = annotatedClickableString(
                regularPart = "",
                clickablePartString = stringResource(id = pairingUiModel.popupLinkRes),
                tag = "whereToFindQrCodeTag",
                annotation = "whereToFindQrCodeClicked",
                fontSize = getScaledSp(dimensionResource(id = R.dimen.body_font_size))
            )

            // The link has two click paths, the clickable modifier and the annotation-checked
            // onClick. Both send UserClickedOnWhereToFindQrCode(true), which leads to
            // isDialogVisible being read by PairingScreen.
            ClickableText(
                text = annotatedText,
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.body_parts_padding))
                    .testTag("pairingWhereToFindQrCodeText")
                    .clickable {
                        pairingViewModel.onPairingEvent(PairingEvent.UserClickedOnWhereToFindQrCode(true))
                    },
                style = getAstroBodyNew(MaterialTheme.typography),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                onClick = { offset ->
                    val annotations =
                        annotatedText.getStringAnnotations("whereToFindQrCodeTag", offset, offset)
                    if (annotations.firstOrNull() != null) {
                        // The offset is the index of the tapped character. Querying the range
                        // offset..offset returns annotations with this tag that cover that
                        // character. For example, with a 20-character link and no regular part,
                        // taps at offsets 0 through 19 all match.
                        pairingViewModel.onPairingEvent(PairingEvent.UserClickedOnWhereToFindQrCode(true))
                    }
                }
            )

            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        id = R.dimen.text_and_button_padding
                    )
                )
            )

            // The primary button sends RetryEvent to the view model. The label comes from
            // scanButtonRes.
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(pairingUiModel.scanButtonRes),
                testTag = "pairingScanButton",
                onClick = {
                    pairingViewModel.onPairingEvent(PairingEvent.RetryEvent)
                }
            )

            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        id = R.dimen.main_buttons_padding
                    )
                )
            )
            // The bordered button sends DismissEvent, under the label from enterPairingKeyRes.
            customTextButtonWithBorder(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(pairingUiModel.enterPairingKeyRes),
                testTag = "pairingEnterPairingKeyButton",
                onClick = {
                    pairingViewModel.onPairingEvent(PairingEvent.DismissEvent)
                }
            )

            Spacer(
                modifier = Modifier.size(
                    dimensionResource(
                        id = R.dimen.bottom_padding
                    )
                )
            )
        }
    }
    // Emitted after the column as its sibling, so the toast is composed alongside the content
    // rather than inside it. Whether it shows depends on errorState.visible.
    ErrorToast(pairingViewModel)
}

@Composable
@Preview(
    device = "id:pixel_4_xl",
    name = "PIXEL_4_XL",
    showBackground = true
)
/**
 * Gets a view model through viewModel() and passes an empty navigation callback, so reaching
 * navigateToHome in the preview does nothing.
 */
fun DefaultPreview() {
    val pairingViewModel: PairingViewModel = viewModel()
    PairingScreen(pairingViewModel = pairingViewModel) { }
}

/**
 * Reads errorState.message twice, once as the visible text and once as the accessibility
 * description, so the two always match.
 */
@Composable
fun ErrorToast(pairingViewModel: PairingViewModel) {
    val errorText = pairingViewModel.errorState.message
    AstroErrorToast(
        modifier = Modifier,
        text = errorText,
        visible = pairingViewModel.errorState.visible,
        testTag = "pairingErrorToast",
        description = pairingViewModel.errorState.message
    )
}

/**
 * Composes the overlays first and the page body last. The progress bar and the dialog are composed
 * whether the failure view or the normal content is showing.
 */
@Composable
fun PairingScreen(pairingViewModel: PairingViewModel, onNavigateToHome: () -> Unit) {
    val pairingUiModel: PairingScreenResources = pairingViewModel.navigator
    val pairingState = pairingViewModel.pairingState

    // Keyed on the flag, the effect restarts only when navigateToHome changes. onNavigateToHome
    // runs once each time the flag becomes true, not on every recomposition while it stays true.
    // If the flag is already true on first composition, navigation happens at once.
    LaunchedEffect(pairingState.navigateToHome) {
        if (pairingState.navigateToHome) {
            onNavigateToHome()
        }
    }

    // Dismissing the waiting indicator calls onCancelClicked, not onPairingEvent.
    AstroWaitingProgressBar(
        pairingViewModel.pairingState.isProgressBarActive,
        onDismiss = { pairingViewModel.onCancelClicked() })

    // Closing the dialog sends the same event type as opening it, with false in place of the true
    // sent by the link.
    if (pairingState.isDialogVisible) {
        QrCodeInfoDialog(
            title = stringResource(id = pairingUiModel.popupSecondLinkRes),
            pairingUiModel = pairingUiModel,
            onDismiss = { pairingViewModel.onPairingEvent(PairingEvent.UserClickedOnWhereToFindQrCode(false)) }
        )
    }

    // A non-null displayFailedScreen replaces ScreenContent entirely, and with it the ErrorToast
    // that ScreenContent emits. The failure view's action calls resetPairingState.
    val failedFlowVersion = pairingState.displayFailedScreen
    if (failedFlowVersion != null) {
        PairingFailedView(
            error = failedFlowVersion,
            onActionResponse = { pairingViewModel.resetPairingState() }
        )
    } else {
        ScreenContent(pairingViewModel)
    }

}

/**
 * Shows a full-width dialog with a fixed header row and a scrollable body of instructions, all
 * text taken from the resources in pairingUiModel. onDismiss is called both by the system dismiss
 * request and by the close button.
 */
@Composable
fun QrCodeInfoDialog(
    pairingUiModel: PairingScreenResources,
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit = {},
) {
    // Created outside the Dialog so the same state is shared by scrollTarget and verticalScroll on
    // the body column.
    val scrollState = rememberScrollState()
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = modifier
                .semantics { testTagsAsResourceId = true }
                .wrapContentSize()
                .padding(horizontal = 15.dp, vertical = 60.dp),
            shape = RoundedCornerShape(7.dp)

        ) {
            Column(
                modifier = Modifier.padding(bottom = 25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title takes weight(1f), so a long title wraps within the remaining width
                // instead of pushing the close button off the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = 25.dp,
                                top = 17.5.dp
                            )
                            .testTag("dialogTitle"),
                        style = getAstroDialogTitle(MaterialTheme.typography)
                    )


                    closeButton(
                        modifier = modifier
                            .padding(
                                top = 15.dp,
                                end = 9.dp
                            ).testTag("dialogCloseButton"),
                        onClick = onDismiss
                    )
                }
                // Only this column scrolls; the header row above it stays fixed while the
                // instructions move.
                Column(
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .scrollTarget(scrollState)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {

                    Spacer(
                        modifier = Modifier.size(10.dp)
                    )

                    Text(
                        text = stringResource(id = pairingUiModel.popupSubTitleRes),
                        modifier = Modifier
                            .testTag("dialogDetails")
                            .padding(
                                start = 25.dp,
                                end = 5.dp
                            ),
                        style = getAstroDialogBody(MaterialTheme.typography)
                    )

                    Box(
                        modifier = Modifier.padding(end = 18.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The first three instruction steps use DottedRowWithText, and the
                            // fourth is a plain Text with its own start, top and end padding.
                            DottedRowWithText(
                                text = stringResource(id = pairingUiModel.popupBody1Res),
                                testTag = "dialogDetails1"
                            )
                            DottedRowWithText(
                                text = stringResource(id = pairingUiModel.popupBody2Res),
                                testTag = "dialogDetails2"
                            )
                            DottedRowWithText(
                                text = stringResource(id = pairingUiModel.popupBody3Res),
                                testTag = "dialogDetails3"
                            )

                            Text(
                                text = stringResource(id = pairingUiModel.popupBody4Res),
                                modifier = Modifier
                                    .testTag("dialogDetails4")
                                    .padding(
                                        start = 25.dp,
                                        top = 25.dp,
                                        end = 5.dp
                                    ),
                                style = getAstroDialogBody(MaterialTheme.typography)
                            )
                        }

                    }
                }
            }

        }
    }
}
