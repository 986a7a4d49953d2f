package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.ui.screens.homeOtp.ToastState
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.toastTextStyle
import com.teltatec.v2.utils.AccessibilityHelper
import com.teltatec.v2.utils.extensions.announceForAccessibility
import kotlinx.coroutines.delay

/**
 * A custom error toast component with specific error styling.
 *
 * @param modifier Modifier for the toast.
 * @param durationMillis Duration of the animation.
 * @param offset Vertical offset for the toast.
 * @param text Text to display.
 * @param textColor Color of the text.
 * @param backgroundColor Background color of the toast.
 * @param color Color of the icon.
 * @param iconContentDescription Content description of the icon.
 * @param iconResId Resource ID of the icon.
 * @param testTag Test tag for the toast.
 * @param visible Visibility of the toast.
 */

@Composable
fun AstroErrorToast(
    modifier: Modifier = Modifier,
    durationMillis: Int = 500,
    offset: Int = 200,
    text: String,
    textColor: Color = AppColors.errorToastTextColor(),
    backgroundColor: Color = AppColors.errorToastBackgroundColor(),
    color: Color? = Color.Unspecified,
    iconContentDescription: String? = null,
    iconResId: Int = R.drawable.ic_alert_v2,
    testTag: String = "",
    visible: Boolean = true,
    description: String? = null,
    bottomPadding: Dp = dimensionResource(R.dimen.bottom_padding)
) {
    AstroToast(
        modifier = modifier.semantics(mergeDescendants = false) {
            // A null description becomes an empty content description rather than none.
            contentDescription = description ?: ""
        },
        durationMillis = durationMillis,
        offset = offset,
        text = text,
        textColor = textColor,
        backgroundColor = backgroundColor,
        color = color,
        iconContentDescription = iconContentDescription,
        iconResId = iconResId,
        testTag = testTag,
        visible = visible,
        bottomPadding = bottomPadding
    )
}

/**
 * A custom success toast component with specific success styling.
 *
 * @param modifier Modifier for the toast.
 * @param durationMillis Duration of the animation.
 * @param offset Vertical offset for the toast.
 * @param text Text to display.
 * @param textColor Color of the text.
 * @param backgroundColor Background color of the toast.
 * @param color Color of the icon.
 * @param iconContentDescription Content description of the icon.
 * @param iconResId Resource ID of the icon.
 * @param testTag Test tag for the toast.
 * @param visible Visibility of the toast.
 */

@Composable
fun AstroSuccessToast(
    modifier: Modifier = Modifier,
    durationMillis: Int = 500,
    offset: Int = 200,
    text: String,
    textColor: Color = AppColors.successToastTextColor(),
    backgroundColor: Color = AppColors.successToastBackgroundColor(),
    color: Color? = Color.Unspecified,
    iconContentDescription: String? = null,
    iconResId: Int = R.drawable.ic_success,
    testTag: String = "",
    visible: Boolean = true,
    description: String? = null,
    bottomPadding: Dp = dimensionResource(R.dimen.bottom_padding)
) {
    AstroToast(
        modifier = modifier.semantics(mergeDescendants = false) {
            // A null description becomes an empty content description rather than none.
            contentDescription = description ?: ""
        },
        durationMillis = durationMillis,
        offset = offset,
        text = text,
        textColor = textColor,
        backgroundColor = backgroundColor,
        color = color,
        iconContentDescription = iconContentDescription,
        iconResId = iconResId,
        testTag = testTag,
        visible = visible,
        bottomPadding = bottomPadding
    )
}

/**
 * A customizable toast component that displays a message with an icon.
 *
 * @param modifier Modifier for the toast.
 * @param durationMillis Duration of the animation.
 * @param offset Vertical offset for the toast.
 * @param text Text to display.
 * @param textColor Color of the text.
 * @param backgroundColor Background color of the toast.
 * @param color Color of the icon.
 * @param iconContentDescription Content description of the icon.
 * @param iconResId Resource ID of the icon.
 * @param testTag Test tag for the toast.
 * @param visible Visibility of the toast.
 */
@Composable
fun AstroToast(
    modifier: Modifier = Modifier,
    durationMillis: Int = 500,
    offset: Int = 200,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    color: Color? = null,
    iconContentDescription: String? = null,
    iconResId: Int,
    testTag: String = "",
    visible: Boolean = true,
    bottomPadding: Dp
) {
    val focusRequester = remember { FocusRequester() }
    // Reruns each time visible changes, and requests focus only on becoming visible, never on
    // hide.
    LaunchedEffect(visible) {
        if (visible) {
            focusRequester.requestFocus()
        }
    }

    // offset is in pixels. With the defaults, the toast enters from 200 px below over 500 ms and
    // exits back down by the same distance. The first composition with visible already true shows
    // the toast without the enter slide.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(
                durationMillis = durationMillis, easing = LinearOutSlowInEasing
            ),
            initialOffsetY = { offset }
        ),
        exit = slideOutVertically(
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = LinearOutSlowInEasing
            ),
            targetOffsetY = { offset }
        )
    ) {
        // The caller's modifier is applied here only, on the outer Column, so anything in it, such
        // as the description semantics added by the wrappers, appears once. fillMaxSize with
        // Arrangement.Bottom pins the toast to the bottom of the parent.
        Column(
            modifier = modifier
                .focusRequester(focusRequester)
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag(testTag)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 45 dp side insets and bottomPadding lift the toast off the screen edges.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 45.dp,
                        end = 45.dp,
                        bottom = bottomPadding
                    ),
                shape = RoundedCornerShape(6.dp),
                color = backgroundColor,
            ) {
                Row(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                        }
                        .padding(horizontal = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        painter = painterResource(id = iconResId),
                        contentDescription = iconContentDescription,
                        modifier = Modifier.padding(end = 15.dp),
                        tint = color ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
                    )
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(16.dp)
                            .testTag("${testTag}Text"),
                        color = textColor,
                        style = toastTextStyle(MaterialTheme.typography),
                    )
                }
            }
        }
    }
}

@Composable
fun ToastHandler(
    toastPair: ToastState,
    duration: Long = 0L
) {
    // State to control visibility for animations
    var visible by remember { mutableStateOf(true) }
    val context = LocalContext.current
    // Keyed on toastPair and duration, so a new toastPair restarts the timer and re-announces.
    LaunchedEffect(toastPair, duration) {
        // Show the toast
        visible = true

        // Announce the toast message if accessibility is enabled
        toastPair.toastType.message?.let {
            // Announces only when both the toast asks for it and TalkBack is on. A null msg
            // announces nothing.
            if (toastPair.shouldAnnounce && AccessibilityHelper.instance.isTalkBackEnabled()) {
                context.announceForAccessibility(
                    message = it
                )
            }
        }

        // The toast stays shown for 3000 ms. Then visible = false starts the exit slide (500 ms by
        // default), so it is gone about 3.5 s after the effect starts.
        delay(3000)
        // Hide the toast
        visible = false
    }

    when (toastPair.toastType) {
        is OtpResult.Error -> {
            // A null msg renders no toast at all, though the hide timer still runs.
            toastPair.toastType.msg?.let {
                AstroErrorToast(
                    text = it,
                    visible = visible,
                    bottomPadding = dimensionResource(id = toastPair.bottomPadding)
                )
            }
        }

        is OtpResult.Success -> {
            toastPair.toastType.msg?.let {
                AstroSuccessToast(
                    text = it,
                    visible = visible,
                    bottomPadding = dimensionResource(id = toastPair.bottomPadding)
                )
            }
        }
    }
}
