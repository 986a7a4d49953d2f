/*
 * Draws a single centered text message on a padded card background, applying the caller's modifier
 * before the card styling.
 */
package app.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAppCalloutXS600SemiBold16

@Composable
fun infoCard(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then background, then padding, so the background also
    // fills the 16dp and 20dp padding area.
    Column(
        modifier = modifier
            .background(AppColors.cardBackgroundColor())
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TextAlign.Center centers wrapped lines within the text itself, which the column's
        // horizontal alignment alone would not do.
        Text(
            text = text,
            style = getAppCalloutXS600SemiBold16(MaterialTheme.typography).copy(
                textAlign = TextAlign.Center
            )
        )
    }
}
