/*
 * Builds the app's Compose buttons: a filled text button that can show a loading spinner or a
 * countdown circle, an outlined text button whose border and text change colour while pressed, a
 * round image button and a close icon button. CustomTextButton passes its label to ButtonContent,
 * and in countdown mode it puts CountDownView on the left and a Spacer of the same width on the
 * right so the label stays centred. CountDownView keeps its own seconds state and, when time runs
 * out, either calls the caller's timeOut or finishes the hosting Activity. The lowercase functions
 * forward their arguments to the capitalised ones, except that customTextButton has no isChosen
 * parameter, so it is always false there.
 */
package com.teltatec.v2.ui.components

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAstroButtonText
import com.teltatec.v2.ui.theme.getAstroCalloutCountDown
import com.teltatec.v2.utils.AccessibilityHelper
import com.teltatec.v2.utils.extensions.optionalHeight
import kotlinx.coroutines.delay

/**
 * Shows the seconds left inside a white circle and fires once when they run out. Starting from 5,
 * the display reads 5, 4, 3, 2, 1, and one second after showing 1 the callback runs, so the whole
 * wait is about 5 seconds (20 with TalkBack on).
 */
@Composable
fun CountDownView(
    timeOut: (() -> Unit)?
) {
    val context = LocalView.current.context
    // The safe cast gives null when the view's context is not an Activity itself, and then the
    // fallback below does nothing.
    val activity = context as? Activity
    // remember has no keys, so TalkBack is checked only when the view first enters composition and
    // the count is not reset by recomposition. Leaving composition discards the count.
    var secondsLeft by remember {
        mutableIntStateOf(if (AccessibilityHelper.isTalkBackEnabled()) 20 else 5) }

    // The effect is keyed on secondsLeft, so each decrement restarts it. The old coroutine is
    // cancelled while it waits in its next delay, so in practice each key runs one wait-then-step.
    LaunchedEffect(secondsLeft) {
        while (secondsLeft > 0) {
            delay(1000)
            // At 1 the value is not decremented, so the display never shows 0. The loop then
            // ends, so the call is made once.
            if (secondsLeft == 1) {
                // A supplied timeOut always wins. The Activity is finished only when no callback
                // is given.
                if (timeOut != null) {
                    timeOut.invoke()
                } else {
                    activity?.finish()
                }
                // Leaves the loop without decrementing, so secondsLeft stays at 1 and the key does
                // not change. The effect is therefore not relaunched and the callback does not
                // fire again.
                break
            } else {
                secondsLeft--
            }
        }
    }

    // Accessibility text built from the close label, the timer label and the formatted seconds
    // count. It is rebuilt on every recomposition, so it follows secondsLeft.
    val decs = stringResource(R.string.close) + ". " +
            stringResource(R.string.timer) + stringResource(R.string.seconds_left, secondsLeft)

    // The circle is sized by auth_timer_icon_size, the same dimension CustomTextButton uses for
    // its balancing Spacer and ButtonContent uses for the spinner.
    Row(
        modifier = Modifier
            .size(dimensionResource(R.dimen.auth_timer_icon_size)) // Adjust the size as needed
            .border(width = 1.dp, color = Color.White, shape = CircleShape),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .padding(1.dp)
                .semantics {
                contentDescription = decs
            },
            text = secondsLeft.toString(),
            color = Color.White,
            style = MaterialTheme.typography.getAstroCalloutCountDown()
        )
    }
}

/**
 * Filled button without elevation. While pressed or when isChosen is set, it uses the colour
 * passed as disabledBackgroundColor. When enabled is false, it shows backgroundColor at half alpha
 * instead, so disabledBackgroundColor plays no part in the disabled state.
 */
@Composable
fun CustomTextButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    textStyle: TextStyle = getAstroButtonText(MaterialTheme.typography),
    shape: RoundedCornerShape = RoundedCornerShape(57.dp),
    backgroundColor: Color = AppColors.buttonBackground(),
    disabledBackgroundColor: Color = AppColors.buttonDisabledBackground(),
    enabled: Boolean = true,
    testTag: String = "",
    isLoading: Boolean = false,
    showCountDown: Boolean = false,
    showCountDownIcon: Boolean = true,
    height: Dp? = dimensionResource(R.dimen.app_button_height),
    timeOut: (() -> Unit)? = null,
    isChosen: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The same interaction source is handed to Button, so isPressed follows real presses on the
    // button and drives its background colour.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // testTagsAsResourceId exposes the test tag as a resource id, so UI automation tools outside
    // Compose can find the button by it.
    Button(
        onClick = onClick,
        modifier = modifier.optionalHeight(height)
            .testTag(testTag)
            .semantics {
                testTagsAsResourceId = true
                role = Role.Button
            },
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = shape,
        border = null,
        colors = ButtonDefaults.buttonColors(
            // A chosen button (the picked number) keeps the pressed colour.
            backgroundColor = if (isPressed || isChosen) {
                disabledBackgroundColor
            } else {
                backgroundColor
            },
            disabledBackgroundColor = backgroundColor.copy(alpha = 0.5f) // Optional: customize disabled background
        ),
        contentPadding = PaddingValues(8.dp, 1.dp)
    ) {
        // The countdown runs only when both flags are true. With showCountDown true but
        // showCountDownIcon false, CountDownView is never composed, so no timer runs and timeOut
        // is never called.
        if (showCountDown && showCountDownIcon) {
            // Merging descendants makes accessibility read the timer and the label as one node.
            // SpaceBetween pushes the timer to the left edge and the Spacer to the right edge.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .semantics(mergeDescendants = true) {}
                    .fillMaxWidth(), // Ensure the Row takes full width
                horizontalArrangement = Arrangement.SpaceBetween, // Space between items
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The timer lives only inside this branch. If the flags turn it off and on again,
                // a new CountDownView starts counting from the beginning.
                CountDownView(timeOut)

                ButtonContent(text, textStyle, textColor, testTag, isLoading)

                // Same width as the timer circle, so the space on both sides of the label is equal
                // and the label sits centred.
                Spacer(Modifier.width(dimensionResource(R.dimen.auth_timer_icon_size)))
            }
        } else {
            ButtonContent(text, textStyle, textColor, testTag, isLoading)
        }
    }
}

/**
 * Shows a white spinner in place of the label while loading. The label's test tag is the button's
 * tag plus "Text", so "login" gives "loginText" and the default empty tag gives "Text".
 */
@Composable
private fun ButtonContent(
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    testTag: String,
    isLoading: Boolean
) {
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(dimensionResource(R.dimen.auth_timer_icon_size)),
            color = Color.White
    )
    } else {
        Text(
            modifier = Modifier
                .padding(vertical = dimensionResource(R.dimen.button_text_padding))
                .semantics { testTagsAsResourceId = true }
                .testTag(testTag + "Text"),
            text = text,
            color = textColor,
            style = textStyle
        )
    }
}

/**
 * Outlined button whose pressed state swaps colours. While pressed, the border, content colour and
 * text all use backgroundColor, and otherwise they use textColor. The button's own fill comes from
 * the outlinedButtonColors defaults, so backgroundColor serves only as the pressed colour.
 */
@Composable
fun CustomTextButtonWithBorder(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = AppColors.buttonBackground(),
    textStyle: TextStyle = getAstroButtonText(MaterialTheme.typography),
    borderStroke: BorderStroke = BorderStroke(1.dp, AppColors.buttonBackground()),
    backgroundColor: Color = AppColors.buttonDisabledBackground(),
    shape: RoundedCornerShape = RoundedCornerShape(57.dp),
    testTag: String = "",
    enabled: Boolean = true,
    height: Dp? = dimensionResource(R.dimen.app_button_height),
    onClick: () -> Unit = {}
) {

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The stroke width comes from borderStroke, but its brush is replaced by a solid colour picked
    // from the pressed state, so borderStroke's own colour is never shown.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.optionalHeight(height)
            .semantics {
                testTagsAsResourceId = true
                role = Role.Button
            }
            .testTag(testTag),
        interactionSource = interactionSource,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = shape,
        border = borderStroke.copy(
            brush = SolidColor(
                if (isPressed) {
                    backgroundColor
                } else {
                    textColor
                }
            )
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (isPressed) {
                backgroundColor
            } else {
                textColor
            }
        ),
        contentPadding = PaddingValues(8.dp, 1.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Text colour is set directly as well as through contentColor, so the label follows
            // the pressed state whatever the style's own colour is.
            Text(
                modifier = Modifier.testTag(testTag + "Text"),
                text = text,
                color = if (isPressed) {
                    backgroundColor
                } else {
                    textColor
                },
                style = textStyle
            )
        }
    }
}

/**
 * Preview of the timer with no timeOut. When it expires it takes the fallback path, which finishes
 * the Activity only if the view's context is one.
 */
@Preview(
    device = "id:pixel_3_xl",
    showBackground = true,
    name = "PIXEL_3_XL"
)
@Composable
fun DefaultPreview() {
    CountDownView(null)
}

/**
 * Fixed 40dp round button with zero content padding, so the image drawn from the icon drawable
 * resource fills the circle.
 */
@Composable
fun CircularButton(
    icon: Int,
    contentDescription: String,
    testTag: String,
    onClick: () -> Unit = {}
) {
    Button(
        modifier = Modifier
            .size(40.dp) // Adjust the size as needed
            .testTag(testTag),
        onClick = onClick,
        shape = CircleShape,
        border = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppColors.buttonBackground()
        ),
        contentPadding = PaddingValues(0.dp) // Remove padding inside the button
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = contentDescription
        )
    }
}

/**
 * 24dp icon button whose accessibility label is the same close string that begins CountDownView's
 * description.
 */
@Composable
fun closeButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(24.dp),
    ) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close)
        )
    }
}

/** The name most screens call [CustomTextButton] by. */
@Composable
fun customTextButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    textStyle: TextStyle = getAstroButtonText(MaterialTheme.typography),
    shape: RoundedCornerShape = RoundedCornerShape(57.dp),
    backgroundColor: Color = AppColors.buttonBackground(),
    disabledBackgroundColor: Color = AppColors.buttonDisabledBackground(),
    enabled: Boolean = true,
    testTag: String = "",
    isLoading: Boolean = false,
    showCountDown: Boolean = false,
    showCountDownIcon: Boolean = true,
    height: Dp? = dimensionResource(R.dimen.app_button_height),
    timeOut: (() -> Unit)? = null,
    onClick: () -> Unit = {}
) = CustomTextButton(
    modifier, text, textColor, textStyle, shape, backgroundColor, disabledBackgroundColor, enabled,
    testTag, isLoading, showCountDown, showCountDownIcon, height, timeOut, onClick = onClick
)

/** The name most screens call [CustomTextButtonWithBorder] by. */
@Composable
fun customTextButtonWithBorder(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = AppColors.buttonBackground(),
    textStyle: TextStyle = getAstroButtonText(MaterialTheme.typography),
    borderStroke: BorderStroke = BorderStroke(1.dp, AppColors.buttonBackground()),
    backgroundColor: Color = AppColors.buttonDisabledBackground(),
    shape: RoundedCornerShape = RoundedCornerShape(57.dp),
    testTag: String = "",
    enabled: Boolean = true,
    height: Dp? = dimensionResource(R.dimen.app_button_height),
    onClick: () -> Unit = {}
) = CustomTextButtonWithBorder(
    modifier, text, textColor, textStyle, borderStroke, backgroundColor, shape, testTag, enabled, height, onClick
)
