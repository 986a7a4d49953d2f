/*
 * Provides two Compose building blocks: a builder for a three-part styled AnnotatedString, and a
 * single-line bordered text input. The builder tags its middle part with a string annotation, so a
 * click handler can later look up that range by tag. The input is controlled: it shows the given
 * text and reports each edit through onTextChanged, so the caller must store the new value and
 * pass it back for the field to change. When isError is true, the input's text style, border, side
 * strip and cursor all switch to their error variants together.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAstroEditText
import com.teltatec.v2.ui.theme.getAstroEditTextError
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.ui.theme.getScaledSp

/**
 * An inline-style text:
 *
 * AnnotatedString(regularPart).plus(AnnotatedString(clickablePartString)).plus(AnnotatedString(suffix))
 *
 * @param regularPart a part of the text to display in a regular font
 * @param clickablePartString a part of the text that should be displayed as a clickable link
 * @param suffix a part of the text to display in a regular font
 * @param tag a tag to be attached to the clickable part of the string
 * @param annotation an annotation to be attached to the clickable part of the string
 * @return a styled (color/size/weight) AnnotatedString
 */
@Composable
fun annotatedClickableString(
    regularPart: String,
    clickablePartString: String,
    suffix: String? = null,
    tag: String,
    annotation: String,
    fontSize: TextUnit = getScaledSp(dimensionResource(id = R.dimen.header_text_size)),
    decoration: TextDecoration? = null
): AnnotatedString {
    // All spans share the same fontSize and Light weight; only the color, and the decoration on
    // the middle part, differ between them.
    return buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colors.onSurface,
                fontSize = fontSize,
                fontWeight = FontWeight.Light
            )
        ) {
            append(regularPart)
        }

        withStyle(
            style = SpanStyle(
                color = AppColors.primary(),
                fontSize = fontSize,
                fontWeight = FontWeight.Light,
                textDecoration = decoration
            )
        ) {
            append(clickablePartString)
            // The annotation offsets are positions in the whole built string, so this relies on
            // regularPart being the only text appended before it. For example, "Read the " (9
            // chars) plus "terms" (5 chars) gives the range 9 to 14, with the end exclusive.
            addStringAnnotation(tag, annotation, regularPart.length, regularPart.length + clickablePartString.length)
        }

        // With a null suffix nothing more is appended, and the string ends with the clickable
        // part.
        suffix?.let {
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colors.onSurface,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Light
                )
            ) {
                append(it)
            }
        }
    }
}

@Composable
fun AstroEditText(
    modifier: Modifier = Modifier,
    text: String? = "",
    placeholder: String? = "",
    isError: Boolean? = false,
    borderColor: Color = AppColors.primary(),
    errorColor: Color = AppColors.error(),
    actions: KeyboardActions = KeyboardActions.Default,
    options: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    transformation: VisualTransformation = VisualTransformation.None,
    inputTestTag: String? = "",
    placeholderTestTag: String? = "editTextPlaceHolder",
    style: TextStyle = getAstroEditText(getDefaultTypography()),
    errorStyle: TextStyle = getAstroEditTextError(getDefaultTypography()),
    onTextChanged: (String) -> Unit
) {
    // isError is nullable; null behaves like false, because only an exact true selects the error
    // variants.
    val activeStyle = if (isError == true) errorStyle else style
    val activeBorderColor = if (isError == true) errorColor else borderColor
    // This color is used only for the cursor brush; the typed text takes its color from
    // activeStyle.
    val textColor = if (isError == true) errorColor else AppColors.text()
    // The caller's modifier comes first in the chain, and the height is then fixed from a
    // dimension resource. testTagsAsResourceId exposes the test tags below as resource ids to UI
    // automation tools.
    val defaultModifier = modifier
        .semantics { testTagsAsResourceId = true }
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.edit_text_size))

    Surface(
        modifier = defaultModifier,
        shape = RoundedCornerShape(7.dp),
        border = BorderStroke(1.dp, activeBorderColor)
    ) {
        Row {
            // A 6dp strip on the leading edge is painted in the border color, so it turns to the
            // error color together with the border.
            Spacer(
                Modifier
                    .width(6.dp)
                    .fillMaxHeight()
                    .background(activeBorderColor)
            )
            // A null text is shown as empty. Edits go straight to onTextChanged, and the displayed
            // value changes only when the caller passes new text.
            BasicTextField(
                value = text ?: "",
                onValueChange = onTextChanged,
                modifier = Modifier.testTag(inputTestTag.orEmpty()),
                textStyle = activeStyle,
                keyboardOptions = options,
                keyboardActions = actions,
                singleLine = true,
                visualTransformation = transformation,
                cursorBrush = SolidColor(textColor),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The placeholder and the real input share this padded box, so the
                        // placeholder appears exactly where typed text will start.
                        Box(modifier = Modifier.padding(start = 16.dp, top = 13.dp, bottom = 12.dp)) {
                            // Placeholder is shown only while the field is empty
                            if (text.isNullOrEmpty()) {
                                // The placeholder uses the active style's color at half alpha, so
                                // in the error state it is a faded error color.
                                Text(
                                    modifier = Modifier.testTag(placeholderTestTag.orEmpty()),
                                    text = placeholder.orEmpty(), color = activeStyle.color.copy(alpha = 0.5f)
                                )
                            }
                            // The inner field is drawn after the placeholder and therefore on top
                            // of it; the placeholder disappears as soon as the text is non-empty.
                            innerTextField()
                        }
                    }
                }
            )
        }

    }
}
