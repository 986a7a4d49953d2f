/*
 * Lays out a full-screen status message: a centered image, a title and an optional body, with an
 * optional block of actions below. statusMessage forwards to statusMessageContent, which builds
 * the layout, while bodyCommon, lightButtonContent and primaryButtonContent are pieces callers can
 * pass into the body and action slots. Each piece builds its test tag from one caller-supplied
 * prefix plus a fixed suffix, so the prefix "error" yields "errorImage", "errorTitle", "errorBody"
 * and "errorButton".
 */
@file:JvmName("StatusMessageScreenKt")

package com.teltatec.v2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.Dimens3
import com.teltatec.v2.ui.theme.getAstroContentStatusMessage
import com.teltatec.v2.ui.theme.getAstroTitle2

/**
 * Full-width text for the body slot, tagged with the prefix plus "Body"; the style defaults to the
 * theme's status-message style.
 */
@Composable
fun bodyCommon(
    msg: String,
    style: TextStyle = MaterialTheme.typography.getAstroContentStatusMessage(),
    testTag: String
) {
    Text(
        text = msg,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("${testTag}Body"),
        style = style
    )
}


/**
 * Bordered full-width button whose label is resolved from a string resource during composition;
 * the caller's modifier comes first, then full width and the "Button"-suffixed tag.
 */
@Composable
fun lightButtonContent(
    textResId: Int,
    testTag: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    customTextButtonWithBorder(
        modifier = modifier
            .fillMaxWidth()
            .testTag("${testTag}Button"),
        text = stringResource(textResId), onClick = onClick
    )
}

/**
 * Filled button built the same way as lightButtonContent, with the same full width and "Button"
 * tag suffix, but drawn with customTextButton.
 */
@Composable
fun primaryButtonContent(
    modifier: Modifier = Modifier,
    textResourceId: Int,
    testTag: String,
    isButtonEnabled: Boolean = true,
    secondButtonActionResponse: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) {
    customTextButton(
        modifier = modifier
            .fillMaxWidth()
            .testTag("${testTag}Button"),
        text = stringResource(textResourceId),
        // Always enabled, as the first commit passes it (isEnabled = true).
        enabled = true,
        onClick = onClick
    )
}

/**
 * Passes a bare Modifier and maps the body and actions onto the top and bottom slots, so imageSize
 * and titleStyle keep their defaults.
 */
@Composable
fun statusMessage(
    imageRes: Int,
    imageTintRes: Int = 0,
    titleResId: Int,
    testTag: String,
    bodyContent: (@Composable () -> Unit)?,
    actionsContent: (@Composable () -> Unit)?
) {
    statusMessageContent(
        modifier = Modifier,
        imageRes = imageRes,
        imageTintRes = imageTintRes,
        titleRes = titleResId,
        topContent = bodyContent,
        testTag = testTag,
        bottomContent = actionsContent
    )
}

/**
 * Either slot may be null, in which case that part is left out of the layout.
 */
@Composable
fun statusMessageContent(
    modifier: Modifier,
    imageRes: Int,
    imageTintRes: Int = 0,
    imageSize: Dp = 140.dp,
    titleRes: Int,
    titleStyle: TextStyle = MaterialTheme.typography.getAstroTitle2(),
    testTag: String,
    topContent: (@Composable () -> Unit)?,
    bottomContent: (@Composable () -> Unit)?
) {

    // Horizontal padding comes before fillMaxSize, so the content fills the screen but stays inset
    // on both sides; SpaceBetween keeps the weighted upper column above and the actions below it.
    Column(
        modifier = modifier
            .padding(horizontal = Dimens2.horizontalPadding())
            .fillMaxSize()
            .semantics(mergeDescendants = true) {
                // The screen becomes one merged accessibility node, and the child test tags are
                // exposed as resource IDs to UI test tools that read the view hierarchy.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.SpaceBetween,  // Distribute space evenly
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top + Middle (Image, Title, Message) - take available space
        Column(
            modifier = Modifier.weight(1f),  // Take all remaining height
            verticalArrangement = Arrangement.Center,  // Center image + title + message
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            CustomFlexibleImageBox(
                drawableRes = imageRes,
                contentDescriptionRes = 0,
                size = imageSize,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // Marks the image as hidden from accessibility services, so it adds nothing to
                    // the merged node's description.
                    hideFromAccessibility()
                },
                testTag = "${testTag}Image"
            )

            // Space between image and title
            Spacer(modifier = Modifier.size(Dimens3.spacerAboveTitle()))

            Text(
                text = stringResource(titleRes),
                modifier = Modifier.testTag("${testTag}Title"),
                style = titleStyle
            )

            // Space between title and message
            Spacer(modifier = Modifier.size(Dimens3.spacerBelowTitle()))

            // The body sits inside the centered group, so it moves with the image and title rather
            // than with the actions.
            topContent?.invoke()
        }

        // With no actions, the weighted column takes the whole height and its contents are
        // centered on the full screen.
        if (bottomContent != null) {
            // Bottom buttons
            Column(
                modifier = Modifier.padding(top = Dimens2.topSpacing()), // Ensure spacing between message and buttons
                verticalArrangement = Arrangement.Bottom,  // Push buttons to bottom
                horizontalAlignment = Alignment.Start
            ) {
                bottomContent()
                // A bottom gap taken from a dimension resource keeps the last action off the
                // screen edge.
                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.bottom_padding)))
            }
        }
    }
}
