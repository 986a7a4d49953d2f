/*
 * Builds the pieces of a PIN entry screen: an input field with hidden borders and selection
 * colors, a row of circles that reflects how many characters have been typed, and an error label.
 * The caller keeps the PIN string and passes the same value to PinCodeEditText for editing and to
 * PinCodeCirclesInLine for display, updating it through the onValueChange callback. Each circle is
 * a canvas drawing whose fill depends on its index relative to the text length.
 */
package com.teltatec.v2.ui.screens.pinCode

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.ThemeDimens3
import com.teltatec.v2.ui.theme.getAstroContentAlertCustom

@Preview(showBackground = true, name = "PIXEL_4", device = Devices.PIXEL_4)
@Composable
public fun DefaultPreview() {
    // The preview supplies the no-op callbacks below so both composables can render without a
    // screen.
    PinCodeEditText(
        modifier = Modifier, "pinCodeText", ::onPinCodeChange, ::onPinDone
    )

    PinCodeCirclesInLine(modifier = Modifier, "enterPinText", 6, ::onEnterPinClick)
}

private fun onPinCodeChange(it: String) {}

private fun onPinDone() {}

private fun onEnterPinClick() {}

@Composable
public fun HollowPinCodeCircle(filled: Boolean = false) {
    // The 2dp circular border outlines the 20dp canvas, so a hollow circle still shows even when
    // nothing is filled in.
    Canvas(modifier = Modifier
        .border(
            width = 2.dp, color = AppColors.pinCircleColor(), shape = CircleShape
        )
        .size(20.dp), onDraw = {
        drawPinCircle(filled, this)
    })
}

private fun drawPinCircle(
    filled: Boolean,
    drawScope: DrawScope,
) {
    // A 10dp radius is half the 20dp canvas size, so the filled disk covers the whole bordered
    // area; drawCircle centers it in the canvas by default.
    val radius = with(drawScope) { 10.dp.toPx() }
    drawScope.drawCircle(
        if (filled) {
            AppColors.pinCircleColor()
        } else {
            // A transparent fill leaves only the border visible for digits not yet entered.
            Color.Transparent
        }, radius
    )
}

@Composable
public fun PinCodeCirclesInLine(
    modifier: Modifier, enterPinText: String, pinCount: Int, onClick: () -> Unit
) {
    // The remembered interaction source, together with indication = null, makes the row clickable
    // without a ripple, while Role.Image describes it to accessibility services.
    val source = remember {
        MutableInteractionSource()
    }
    Row(
        modifier = modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(
                top = ThemeDimens3.verticalPadding(), bottom = ThemeDimens3.verticalPadding()
            )
            .clickable(
                interactionSource = source,
                indication = null,
                role = Role.Image,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(
            25.dp, alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.Top
    ) {
        // Circle i is filled when i is less than the text length: with pinCount 6 and "123",
        // circles 0 to 2 are filled and 3 to 5 stay hollow. Text longer than pinCount fills every
        // circle and adds no new ones.
        for (i in 0 until pinCount) {
            HollowPinCodeCircle(i < enterPinText.length)
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun PinCodeEditText(
    modifier: Modifier, pinCodeText: String, onValueChange: (String) -> Unit, onDone: () -> Unit
) {
    // Both the handle color and the selection background are transparent, so selecting text in the
    // field shows no handles or highlight.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            Color.Transparent, Color.Transparent
        )
    ) {
        // The field stores no state of its own and does not limit length or characters; it only
        // shows pinCodeText and reports edits to the caller.
        OutlinedTextField(
            value = pinCodeText,
            onValueChange = onValueChange,
            modifier = modifier
                .width(100.dp)
                .semantics(mergeDescendants = false) {
                    // Hides the field from accessibility services.
                    invisibleToUser()
                }, colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = Color.White,
                errorCursorColor = Color.White,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent
            ), keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done
            ), keyboardActions = KeyboardActions(onDone = {
                onDone.invoke()
            })
        )
    }
}

@Composable
public fun PinCodeErrorText(text: String, testTag: String) {
    // getAstroContentAlertCustom returns a style builder, which is then given the dimen resource
    // IDs for the error text size and line height; the test tag lets UI tests find the label.
    Text(
        text = text, modifier = Modifier.testTag(testTag), style = getAstroContentAlertCustom(
            typography = MaterialTheme.typography
        )(R.dimen.pin_code_error_text_size, R.dimen.pin_code_error_line_height)
    )
}
