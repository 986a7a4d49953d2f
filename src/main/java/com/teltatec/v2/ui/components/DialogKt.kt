/*
 * Compose building blocks for modal dialogs: a near-full-screen dialog with a scrollable body, a
 * dialog that ignores outside dismissal and offers an action plus a cancel choice, an information
 * dialog closed by an Ok text button, and a bullet row for dialog bodies. Each dialog places a
 * Material Surface inside a Compose Dialog with the platform default width turned off, so the
 * Surface's padding alone sets the side margins. The dialogs keep no visibility state of their
 * own. They stay on screen while composed, so the callbacks are where a caller can stop composing
 * them. Tags are exposed as resource ids through testTagsAsResourceId so UI tests can find the
 * parts.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.Dimens
import com.teltatec.v2.ui.theme.getAstroButtonText
import com.teltatec.v2.ui.theme.getAstroDialogBody
import com.teltatec.v2.ui.theme.getAstroDialogTitle
import com.teltatec.v2.ui.theme.getAstroSmallContentAlert
import com.teltatec.v2.ui.theme.getAstroSmallContentFour
import com.teltatec.v2.ui.theme.getAstroSmallContentThree
import com.teltatec.v2.ui.theme.getAstroSmallContentTwo
import com.teltatec.v2.ui.theme.getAstroSubtitleSmallTwo
import com.teltatec.v2.ui.theme.getAstroTitleSmall

/**
 * Full screen dialog with a title, a close button and a scrollable body
 */
@Composable
fun FullScreenDialog(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    onClose: () -> Unit = { }
) {
    // Remembered across recompositions so the body keeps its scroll offset, and the same state is
    // handed to both scrollTarget and verticalScroll on the body text.
    val scrollState = rememberScrollState()
    // Back press and taps outside call onClose. With usePlatformDefaultWidth off, the window may
    // span the whole screen width.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ){
        // The caller's modifier starts the chain, so its settings apply before fillMaxSize and the
        // inset. For example, a 400dp-wide window gives a card 370dp wide (400 minus 15dp on each
        // side), with 60dp above and below.
        Surface(
            modifier = modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize()
                .padding(
                    horizontal = 15.dp,
                    vertical = 60.dp
                ),
            shape = RoundedCornerShape(7.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and close button share one row, and SpaceBetween keeps the button at the
                // end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the title only the width left after the close button is
                    // measured, so a long title wraps instead of pushing the button out of the
                    // row.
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
                    // Tapping the close button runs the same onClose as an outside tap or back
                    // press, so the caller handles all three ways of closing alike.
                    closeButton(
                        modifier = Modifier
                            .padding(
                                top = 15.dp,
                                end = 9.dp
                            )
                            .testTag("dialogCloseButton"),
                        onClick = onClose
                    )
                }
                // Fixed 10dp gap between the header row and the body.
                Spacer(modifier = Modifier.size(10.dp))
                // The 18dp end padding keeps the body text, and its scrolled area, clear of the
                // card's right edge.
                Box(
                    modifier = Modifier
                        .padding(end = 18.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // verticalScroll sits before padding, so the 25dp start and 5dp end padding
                    // belong to the scrolled content and move with the text. A body taller than
                    // the space left in the card scrolls rather than overflowing.
                    Text(
                        text = body,
                        modifier = Modifier
                            .testTag("dialogDetails")
                            .scrollTarget(scrollState)
                            .verticalScroll(scrollState)
                            .padding(
                                start = 25.dp,
                                end = 5.dp,
                            ),
                        style = getAstroDialogBody(MaterialTheme.typography)
                    )
                }
            }
        }

    }
}

/**
 * Dialog that cannot be dismissed from outside, with an action button and a cancel button
 */
@Composable
fun NonCancelableActionDialog(
    buttonOne: String,
    cancelButton: String,
    testTagButtonOne: String,
    title: String,
    body: String,
    onAction: () -> Unit,
    onClose: () -> Unit
) {
    // The empty onDismissRequest means back press and outside taps do nothing, so the two text
    // buttons below are the only way to trigger a callback.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // Unlike the full-screen dialog, there is no fillMaxSize or vertical padding here, so the
        // card is as tall as its content. Dimens supplies the side margin and corner radius.
        Surface(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .padding(
                    horizontal = Dimens.dialogHorizontalPadding(),
                ),
            shape = RoundedCornerShape(Dimens.dialogCornerRadius())
        ) {
            // The outer column stacks the message group above the button group, both centered
            // horizontally.
            Column(
                modifier = Modifier.padding(Dimens.contentPadding()),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The title is centered by its parent column and carries a fixed test tag.
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("DialogTitle"),
                        style = getAstroTitleSmall(MaterialTheme.typography)
                    )
                    // fillMaxWidth makes the body span the whole card, so its placement follows
                    // the text style instead of the column's centering.
                    Text(
                        text = body,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = Dimens.smallSpacing())
                            .testTag("DialogDetails"),
                        style = getAstroSmallContentFour(MaterialTheme.typography)
                    )
                }
                // The button group starts sectionSpacing below the message.
                Column(
                    modifier = Modifier
                        .padding(top = Dimens.sectionSpacing()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The test tag for the action label comes from the caller, while the cancel
                    // label's tag is fixed. Both the clickable modifier and the text's onClick
                    // lead to onAction.
                    ClickableText(
                        text = AnnotatedString(buttonOne),
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag(testTagButtonOne)
                            .clickable(onClick = {
                                onAction()
                            }),
                        style = getAstroSmallContentAlert(MaterialTheme.typography),
                        onClick = {onAction()}
                    )
                    // Drawn as a divider between the two labels. Because background comes after
                    // the padding, only the inner strip of dividerHeight is colored, with
                    // dialog_buttons_padding of empty space above and below it.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimensionResource(id = R.dimen.dialog_buttons_padding))
                            .height(Dimens.dividerHeight())
                            .background(color = AppColors.dividerColor)
                    )
                    // Cancel leads to onClose, the only exit from this dialog other than the
                    // action.
                    ClickableText(
                        text = AnnotatedString(cancelButton),
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .testTag("Cancel")
                            .clickable(onClick = {
                                onClose()
                            }),
                        style = getAstroSmallContentThree(MaterialTheme.typography),
                        onClick = { onClose() }
                    )
                }
            }
        }
    }
}

/**
 * Information dialog with a title, a body and an "Ok" button that closes it
 */
@Composable
fun InformationDialog(
    modifier: Modifier = Modifier,
    title: String = "Information",
    body: String,
    testTag: String = "",
    onClose: () -> Unit = { }
) {
    // Unlike the non-cancelable dialog, outside taps and back press call onClose here, the same
    // callback as the Ok button.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // The caller's testTag is put on the Surface, so a test can tell this dialog apart from
        // other information dialogs. Padding on both axes insets the card from the window.
        Surface(
            modifier = modifier
                .semantics { testTagsAsResourceId = true }
                .testTag(testTag)
                .padding(
                    horizontal = Dimens.dialogHorizontalPadding(),
                    vertical = Dimens.dialogVerticalPadding()
                ),
            shape = RoundedCornerShape(Dimens.dialogCornerRadius())
        ) {
            // The caller's modifier is the base for this column and for each child below, so
            // whatever it carries is applied at every level as well as on the Surface.
            Column(
                modifier = modifier.padding(Dimens.contentPadding()),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title defaults to "Information" when the caller passes none.
                Text(
                    text = title,
                    modifier = modifier.testTag("informationDialogTitle"),
                    style = getAstroSubtitleSmallTwo(MaterialTheme.typography)
                )
                // align(Alignment.Start) overrides the column's centering for the body alone, so
                // the body starts at the left while the title and button stay centered.
                Text(
                    text = body,
                    modifier = modifier
                        .padding(top = Dimens.smallSpacing())
                        .testTag("informationDialogDetails")
                        .align(Alignment.Start),
                    style = getAstroSmallContentTwo(MaterialTheme.typography)
                )
                // The nested column groups the divider and the Ok button, sectionSpacing below the
                // body.
                Column(
                    modifier = modifier
                        .padding(top = Dimens.sectionSpacing()),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This divider has no vertical padding, so it sits directly at the top of the
                    // button group.
                    Spacer(
                        modifier = modifier
                            .fillMaxWidth()
                            .height(Dimens.dividerHeight())
                            .background(color = AppColors.dividerColor)
                    )

                    // The "Ok" label is written in code rather than read from a string resource.
                    // Tapping it calls onClose through the modifier and through onClick.
                    ClickableText(
                        text = AnnotatedString("Ok"),
                        modifier = modifier
                            .padding(top = Dimens.smallSpacing())
                            .testTag("informationDialogOkButton")
                            .clickable(onClick = {
                                onClose()
                            }),
                        style = getAstroButtonText(MaterialTheme.typography),
                        onClick = { onClose() }
                    )
                }
            }
        }
    }
}

/**
 * Dotted Row With Text
 * a dot followed by a line of text
 */
@Composable
fun DottedRowWithText(text: String, testTag: String = "") {
    // SpaceBetween places the dot at the start and the text after it, both aligned to the top so a
    // wrapped second line starts under the first.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The bullet glyph comes from a string resource. Its 30dp start padding indents the item,
        // and the 3dp top padding lowers the dot relative to the first text line.
        Text(
            text = stringResource(R.string.pairing_screen_popup_body_dot),
            modifier = Modifier
                .padding(
                    start = 30.dp,
                    top = 3.dp,
                    end = 5.dp
                )
                .testTag("dialogDot")
        )
        // The dot's 5dp end padding plus this 5dp start padding leave 10dp between dot and text.
        // The text takes the caller's testTag so each bullet line can be found separately.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 5.dp)
                .testTag(testTag),
            style = getAstroDialogBody(MaterialTheme.typography)
        )
    }
}
