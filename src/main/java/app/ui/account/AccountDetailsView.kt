/*
 * Renders a title above a subtitle in a Compose column. Each is capped at three lines with an
 * ellipsis and styled through the app's typography extensions.
 */
package app.ui.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.getAstroBlackBold16
import com.teltatec.v2.ui.theme.getAstroSmallContentBlack12

@Composable
fun AccountDetailsView(
    modifier: Modifier,
    horizontalAlignment: Alignment.Horizontal,
    title: String?,
    subtitle: String?
) {
    // The caller's modifier and horizontal alignment go to the column, so both texts share one
    // alignment. Arrangement.Top packs them at the top.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        // A null title renders as empty text rather than being skipped.
        Text(
            text = title ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.getAstroBlackBold16()
        )

        // A fixed 5dp gap stays between the texts even when either one is empty.
        Spacer(modifier = Modifier.size(5.dp))

        Text(
            text = subtitle ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.getAstroSmallContentBlack12()
        )
    }
}
