/*
 * Holds the background and text color for one account placeholder.
 */
package account.placeholder

import androidx.compose.ui.graphics.Color

data class CustomAccountColor(
    val backgroundColor: Color,
    val textColor: Color
)
