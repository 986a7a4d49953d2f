/*
 * Draws a pill-shaped on/off switch whose thumb sits at one end of a 60 by 30 dp track. It holds
 * no state of its own: a tap passes the inverted value to onUpdate, and the caller must recompose
 * with the new checked value for the switch to move.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.AppColors

@Composable
fun CustomSwitchButton(
    conDes: String,
    checked: Boolean,
    onUpdate: (Boolean) -> Unit
) {
    // The off color is drawn at 40% alpha, so the off track looks faded next to the on track.
    val cardColor: Color =
        if (checked) {
            AppColors.switchOnColor()
        } else {
            AppColors.switchOffColor().copy(alpha = 0.4f)
        }
    // A checked switch puts the thumb at the end, an unchecked one at the start.
    var alignment = Alignment.TopEnd
    if (!checked) {
        alignment = Alignment.TopStart
    }
    // The Surface clips the square Box to a 28 dp rounded shape, which gives the track its pill
    // outline.
    androidx.compose.material.Surface(
        modifier = Modifier
            .padding(vertical = 5.dp, horizontal = 2.dp),
        shape = RoundedCornerShape(28.dp)
    ) {
        // The testTag and content description let tests and accessibility services find and tap
        // the track.
        Box(
            Modifier
                .background(cardColor)
                .width(60.dp)
                .height(30.dp)
                .semantics {
                    contentDescription = conDes
                }
                .testTag("switchBtn")
                .clickable { onUpdate(!checked) },
            alignment
        ) {
            SwitchThumb()
        }
    }
}

@Composable
fun SwitchThumb() {
    // The 24 dp circle plus 3 dp padding on each side makes 30 dp, exactly the track's height.
    Card(
        modifier = Modifier
            .padding(3.dp)
            .size(24.dp)
        ,
        shape = CircleShape,
        elevation = 0.dp
    ) {

    }
}
