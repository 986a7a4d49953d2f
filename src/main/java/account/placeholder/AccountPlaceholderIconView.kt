/*
 * Draws a 36dp rounded square avatar that shows the upper-cased first character of an account
 * name, colored by a palette entry chosen from the index. The color pair comes from AppColors, the
 * text style comes from the theme, and the preview renders one sample.
 */
package account.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAstroCalloutCountDown
import com.teltatec.v2.utils.extensions.firstGrapheme

@Composable
fun placeholderIcon(
    index: Int,
    accountName: String
) {
    // The index cycles through the available account colors
    val accountColor = AppColors.getAccountColors()[index % AppColors.getAccountColors().size]
    val trimmedName = accountName.trim()
    // Trimming first stops leading spaces from becoming the letter. If firstGrapheme yields null,
    // take(1) gives the first char, or an empty string when the name is blank.
    val fastLetter = trimmedName.firstGrapheme()
        ?: trimmedName.take(1)
    // Upper-cases with the current locale, so "BX Finance" in the preview shows "B".
    val letter = fastLetter.toUpperCase(Locale.current)

    Box(
        modifier = Modifier
            .width(36.dp)
            .height(36.dp)
            .background(accountColor.backgroundColor, RoundedCornerShape(3.33333.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = letter,
            color = accountColor.textColor,
            style = MaterialTheme.typography.getAstroCalloutCountDown()
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun previewPlaceholderIcon() {
    placeholderIcon(
        index = 2,
        accountName = "BX Finance"
    )
}
