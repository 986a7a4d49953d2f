/*
 * Draws one navigation-drawer row from an AppDrawerMenuItem: a fixed-size icon followed by its
 * label, with the whole full-width row as a single click target. A click passes the same item back
 * through onItemClick, so the caller decides what to do with it.
 */
package com.teltatec.v2.ui.components.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.getAstroMenuItems

@Composable
fun DrawerItem(
    item: AppDrawerMenuItem,
    onItemClick: (AppDrawerMenuItem) -> Unit,
) {
    // Remembered so the same interaction source survives recomposition; the ripple reads press
    // state from it, and a fresh one on each recomposition would lose a press in progress.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable is applied before padding, so the 16 dp vertical padding lies inside the touch
    // area and the ripple bounds rather than outside them.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true),
                    onClick = { onItemClick(item) },
                ).padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The empty contentDescription leaves the icon unlabelled for accessibility, so the Text
        // beside it carries the name. Color.Unspecified keeps the drawable's own colours instead
        // of tinting it. The tag is testId plus "_image", so a testId of "home" gives
        // "home_image".
        Icon(
            painter = painterResource(id = item.imageId),
            contentDescription = "",
            modifier =
                Modifier
                    .height(26.dp)
                    .width(63.dp)
                    .testTag("${item.testId}_image"),
            tint = Color.Unspecified,
        )

        // itemNameId is shown as the literal label. The 26 dp height matches the icon, and
        // wrapContentHeight centres the text inside it, so label and icon line up even though the
        // row aligns its children to the top.
        Text(
            text = item.itemNameId,
            modifier =
                Modifier
                    .height(26.dp)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .testTag(item.testId),
            style = getAstroMenuItems(MaterialTheme.typography),
        )
    }
}
