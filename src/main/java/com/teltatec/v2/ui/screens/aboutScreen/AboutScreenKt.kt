package com.teltatec.v2.ui.screens.aboutScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.NonCancelableActionDialog
import com.teltatec.v2.ui.components.annotatedClickableString
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.Spacing
import com.teltatec.v2.ui.theme.getAstroAboutContent
import com.teltatec.v2.ui.theme.getAstroAboutContentMain
import com.teltatec.v2.ui.theme.getScaledSp

/**
 * The toast shows errorMsg as its text and its description.
 */
@Composable
fun ErrorToast(aboutViewModel: AboutViewModel) {
    // Visibility follows the isClockSkewError flag, so the toast shows only while the view model
    // sets that flag, whatever errorMsg holds.
    AstroErrorToast(
        modifier = Modifier,
        text = aboutViewModel.errorMessageState.errorMsg,
        testTag = "aboutErrorToast",
        visible = aboutViewModel.errorMessageState.isClockSkewError,
        description = aboutViewModel.errorMessageState.errorMsg
    )
}

@Composable
fun ScreenContent(aboutViewModel: AboutViewModel, modifier: Modifier) {
    // The UI model supplies fixed resource IDs, while the three state holders supply the values
    // that change; every child below draws from these locals.
    val aboutUiModel: AboutUiModel = aboutViewModel.aboutUiModel
    val aboutState = aboutViewModel.logsState
    val dialogState = aboutViewModel.versionState
    val availabilityState = aboutViewModel.toggleState

    Column(
        modifier = modifier
            .semantics {
                // testTagsAsResourceId exposes the testTag strings as resource IDs so that UI test
                // tools outside Compose can find them; it is set again on the children that carry
                // their own tags.
                this.testTagsAsResourceId = true
            }
            .padding(horizontal = Spacing.screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(aboutUiModel.logoDrawableRes),
            contentDescription = stringResource(aboutUiModel.logoRes),
            modifier = Modifier
                .semantics {
                    this.testTagsAsResourceId = true
                }
                .testTag("aboutMainImage")
                .padding(top = Spacing.topSpacing, bottom = 5.dp),
            alignment = Alignment.TopStart
        )
        // Four resource strings are joined: the first is formatted with currentYear, the second is
        // used as is, and the third and fourth get fixed arguments. The first three are separated
        // by newlines and the last follows after a space, giving three lines before wrapping, so
        // maxLines of 6 leaves room to wrap before the ellipsis.
        val copyright = stringResource(
            aboutUiModel.copyright1Res,
            aboutViewModel.currentYear
        ) + "\n" +
                stringResource(aboutUiModel.copyright2Res) + "\n" +
                stringResource(aboutUiModel.copyright3Res, "3.8.1") + " " +
                stringResource(aboutUiModel.copyright4Res, 13972)
        Text(
            text = copyright,
            modifier = Modifier
                .semantics { this.testTagsAsResourceId = true }
                .testTag("aboutCopyrightLine1")
                .padding(top = Spacing.sectionSpacing),
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.getAstroAboutContentMain(),
            maxLines = 6,
        )
        Spacer(modifier = Modifier.size(Spacing.sectionSpacing))
        // Both links go through AnnotatedClickableText and differ only in the text resource, the
        // test tag and the AboutEvent they send.
        AnnotatedClickableText(
            textRes = aboutUiModel.privacyPolicyRes,
            clickableTextTag = "aboutPrivacyPolicy",
            clickableEvent = {
                aboutViewModel.onEvent(AboutEvent.OpenPrivacyPolicy)
            }
        )
        AnnotatedClickableText(
            textRes = aboutUiModel.sendLogsRes,
            clickableTextTag = "aboutSendLogs",
            clickableEvent = {
                aboutViewModel.onEvent(AboutEvent.SendLogs)
            }
        )
        // The support-ID row exists only while updateSupportIdValue is non-null; on null nothing
        // is drawn and no space is kept. Inside the block, it is that value.
        aboutState.updateSupportIdValue?.let {
            Row(
                modifier = Modifier.
                padding(top = Spacing.itemSpacing),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A label resolving to L and a value V give the text "L V".
                val supportId = stringResource(aboutUiModel.supportIdRes) + " " + it
                Text(
                    text = supportId,
                    modifier = Modifier
                        .semantics { this.testTagsAsResourceId = true }
                        .testTag("aboutSupportId"),
                    style = MaterialTheme.typography.getAstroAboutContent()
                )
                Image(
                    painter = painterResource(aboutUiModel.copySupportIdIconRes),
                    contentDescription = stringResource(aboutUiModel.tapToCopyRes),
                    modifier = Modifier
                        .clickable {
                            // The icon only sends CopySupportId; the screen does no copying
                            // itself.
                            aboutViewModel.onEvent(AboutEvent.CopySupportId)
                        }
                        .padding(start = Spacing.itemSpacing),
                )
            }
        }
    }
    noNetworkBar(availabilityState.hasNoNetwork)
    // onDismiss does nothing, so the bar cannot be dismissed from here and hides only when
    // isLoading turns false.
    AstroWaitingProgressBar(
        visible = aboutState.isLoading,
        onDismiss = {})
    ErrorToast(aboutViewModel)
    SuccessToast(aboutViewModel)
    // The dialog is shown only when both of its texts are set
    if (dialogState.showDialogMessageTitleResId != 0 && dialogState.showDialogMessageResId != 0) {
        // cancelButton is an empty string. Both onAction and onClose send DismissDialog, so any
        // way out of the dialog asks the view model to clear it. If either resource ID is 0, the
        // dialog is not composed at all.
        NonCancelableActionDialog(
            buttonOne = stringResource(aboutUiModel.okButtonRes), cancelButton = "", testTagButtonOne = "aboutDialogOk",
            title = stringResource(dialogState.showDialogMessageTitleResId), body = stringResource(dialogState.showDialogMessageResId),
            onAction = {
                aboutViewModel.onEvent(
                    AboutEvent.DismissDialog
                )
            },
            onClose = {
                aboutViewModel.onEvent(
                    AboutEvent.DismissDialog
                )
            }
        )
    }
}

/**
 * The text and description both come from errorMsg, as in the error toast.
 */
@Composable
fun SuccessToast(aboutViewModel: AboutViewModel) {
    AstroSuccessToast(
        modifier = Modifier,
        text = aboutViewModel.statusMessageState.errorMsg,
        testTag = "aboutSendLogsToast",
        visible = aboutViewModel.statusMessageState.isClockSkewError,
        description = aboutViewModel.statusMessageState.errorMsg
    )
}

@Composable
fun AboutScreen(
    aboutViewModel: AboutViewModel,
    popBack: () -> Unit
) {
    val aboutUiModel: AboutUiModel = aboutViewModel.aboutUiModel
    // The Scaffold's innerPadding is passed to ScreenContent so that the content starts below the
    // app bar.
    Scaffold(
        topBar = {
            appBar(
                icon = painterResource(R.drawable.chevron_right),
                iconDescription = stringResource(R.string.back),
                title = stringResource(aboutUiModel.aboutTitleRes),
                iconAction = popBack
            )
        },
        content = { innerPadding ->
            ScreenContent(aboutViewModel, Modifier.padding(innerPadding))
        }
    )
}

@Composable
fun AnnotatedClickableText(
    textRes: Int,
    clickableTextTag: String,
    clickableEvent: () -> Unit
) {
    // regularPart is empty, so the whole string is the clickable span. The annotation is the tag
    // plus "Clicked"; for example, "aboutSendLogs" gives "aboutSendLogsClicked".
    val clickableText = annotatedClickableString(
        regularPart = "",
        clickablePartString = stringResource(textRes),
        tag = clickableTextTag,
        annotation = "${clickableTextTag}${"Clicked"}",
        fontSize = getScaledSp(dimensionResource(R.dimen.about_body_text_size))
    )

    // onClick receives the character offset of the tap. getStringAnnotations with the tag and the
    // range from it to it returns the annotations covering that offset, and a non-null firstOrNull
    // means the tap landed on the tagged span. The clickable modifier also calls clickableEvent,
    // for taps on the whole element.
    ClickableText(
        text = clickableText,
        modifier = Modifier
            .padding(top = Dimens2.top20px)
            .testTag(clickableTextTag)
            .clickable {
                clickableEvent.invoke()
            },
        style = MaterialTheme.typography.getAstroAboutContent(),
        onClick = {
            clickableText.getStringAnnotations(clickableTextTag, it, it)
                .firstOrNull()?.let {
                    clickableEvent.invoke()
                }
        }
    )
}

@Preview(showBackground = true, name = "PIXEL_4", device = "id:pixel_4")
@Composable
fun DefaultPreview() {
    // viewModel() creates or reuses an AboutViewModel through the default factory, so the preview
    // depends on a constructor that factory can call.
    AboutScreen(
        aboutViewModel = viewModel(),
        popBack = {}
    )
}
