/*
 * Builds a navigation drawer from a map of section title string resources to menu items.
 * DrawerContent stacks a header row with a close icon above AppMainDrawer's scrolling list, and
 * forwards the two callbacks unchanged. AppMainDrawer walks the map in its own iteration order and
 * emits one SectionHeader followed by that section's rows for each entry. A section with an empty
 * item list still shows its header.
 */
package com.teltatec.v2.ui.components.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.SectionHeaderBackground
import com.teltatec.v2.ui.theme.getAstroMenuTitle

@Composable
fun AppMainDrawer(
    drawerSections: Map<Int, List<AppDrawerMenuItem>>,
    onItemClick: (AppDrawerMenuItem) -> Unit

) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // Each map entry adds its header and rows to the same LazyColumn, so all sections scroll
        // together as one list.
        drawerSections.forEach { (titleRes, drawerItems) ->
            item {
                SectionHeader(titleRes)
            }
            // The rows have no keys, so Compose identifies each one by its position in the list.
            items(drawerItems) { item ->
                DrawerItem(item, onItemClick)
            }
        }
    }
}

@Composable
fun DrawerContent(
    drawerSections: Map<Int, List<AppDrawerMenuItem>>,
    onItemClicked: (AppDrawerMenuItem) -> Unit,
    onCloseClicked: () -> Unit
) {
    // The system bar inset padding keeps the header and list clear of the status and navigation
    // bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .windowInsetsPadding(WindowInsets.systemBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DrawerHeaderContent(onCloseClicked = { onCloseClicked() })
        // Column measures its children in order, so this list's fillMaxSize only takes the height
        // left below the header.
        AppMainDrawer(
            drawerSections = drawerSections,
            onItemClick = { onItemClicked(it) }
        )
    }
}

@Composable
fun DrawerHeaderContent(
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit
) {
    // SpaceBetween pins the title to the start and the close icon to the end, whatever the row's
    // width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 22.dp,
                end = 10.dp,
                top = 24.dp,
                bottom = 2.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(id = R.string.menu),
            modifier = Modifier.testTag("menuTitle"),
            style = getAstroMenuTitle(MaterialTheme.typography)
        )
        // remember keeps one interaction source across recompositions, so a ripple already in
        // progress is not lost.
        val interactionSource = remember { MutableInteractionSource() }
        // clickable comes before padding, so the 6dp of padding lies inside the tappable and
        // rippling area and enlarges the touch target.
        Icon(
            painterResource(R.drawable.ic_menu_close_16),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .testTag("menuClose")
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true),
                    onClick = onCloseClicked
                )
                .padding(6.dp)
        )
    }
}

@Composable
fun SectionHeader(titleRes: Int) {
    // The background is applied before the padding, so the colored band covers the padded area
    // across the full width.
    Text(
        text = stringResource(id = titleRes),
        modifier = Modifier
            .background(SectionHeaderBackground)
            .fillMaxWidth()
            .padding(
                start = 22.dp,
                top = 5.dp,
                end = 22.dp,
                bottom = 5.dp
            ),
        color = MaterialTheme.colors.onSurface,
        fontSize = 16.sp,
        style = MaterialTheme.typography.h6
    )
}
