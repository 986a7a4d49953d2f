/*
 * Draws a fixed-height top bar with an optional animated navigation icon on the left, a centered
 * title, right-aligned action buttons (some of which open a dropdown menu) and a 1dp divider along
 * the bottom. The bar keeps no state of its own: showDropdown decides whether dropdowns are open
 * and onDismiss is how they close, so the caller owns the menu state. The title's side padding is
 * derived from the number of actions so that the widths on both sides of the title balance and it
 * stays centered.
 */
package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAstroAppBarTitle
import com.teltatec.v2.utils.globallyDebounced

/**
 * Width assumed for one icon button, the standard 48dp Material touch target; used only in the
 * title padding arithmetic below.
 */
private const val MenuItemWidthDp = 48

/**
 * The navigation button appears only when both iconRes and onNavClick are non-null. Actions are
 * drawn left to right in list order. onDismiss must be non-null whenever a DropdownMenuAction is
 * present.
 */
@Composable
fun CustomTopAppBar(
    title: String,
    iconRes: Int? = null,
    iconDescription: String? = null,
    onNavClick: (() -> Unit)? = null,
    actions: List<TopBarActions> = emptyList(),
    showDropdown: Boolean = false,
    onDismiss: (() -> Unit)? = { }
) {
    // One tint is shared by the navigation icon, the title and every action icon so they always
    // match.
    val tint = AppColors.appBarTint()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.app_bar_height))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (iconRes != null && onNavClick != null) {
                IconButton(
                    onClick = onNavClick
                ) {
                    // Keyed on iconRes, so when the caller swaps the resource, the old and new
                    // icons crossfade over 300 ms instead of switching instantly.
                    AnimatedContent(
                        targetState = iconRes,
                        transitionSpec = {
                            fadeIn(animationSpec = tween(300)) togetherWith
                                    fadeOut(animationSpec = tween(300))
                        }, label = ""
                    ) { it ->
                        Icon(
                            painter = painterResource(it),
                            contentDescription = iconDescription,
                            tint = tint
                        )
                    }
                }
            }
            // Pad the title by MenuItemWidthDp per action beyond the navigation icon so it stays centered
            val actionsSize = if (iconRes == null) actions.size else actions.size - 1
            // Example with iconRes set and three actions: actionsSize is 2, so the start padding
            // is 96dp, roughly matching the two surplus buttons on the right. With one action,
            // actionsSize is 0 and no padding is added.
            val startPadding = if (actionsSize > 0) (MenuItemWidthDp * actionsSize) else 0
            // A negative actionsSize happens only when iconRes is set and there are no actions
            // (-1); the 48dp end padding then stands in for the missing right-hand button.
            val endPadding = if (actionsSize < 0) MenuItemWidthDp else 0
            // weight(1f) makes the title box take all the width left between the navigation button
            // and the actions row.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight().padding(start = startPadding.dp, end = endPadding.dp),
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = tint,
                    style = MaterialTheme.typography.getAstroAppBarTitle()
                        .copy(textAlign = TextAlign.Center)
                )
            }
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each DropdownMenuAction reads the same showDropdown flag, so if the list holds
                // two of them, both menus open and close together.
                actions.forEach { action ->
                    when (action) {
                        is TopBarActions.IconAction -> {
                            IconButton(
                                onClick = globallyDebounced(action.onClick)
                            ) {
                                Icon(
                                    painter = painterResource(action.icon),
                                    contentDescription = action.contentDescription,
                                    tint = tint
                                )
                            }
                        }

                        is TopBarActions.DropdownMenuAction -> {
                            // The Box anchors the DropdownMenu to this icon button, so the menu
                            // and its offset are positioned relative to the button.
                            Box {
                                IconButton(
                                    onClick = globallyDebounced(action.onClick)
                                ) {
                                    Icon(
                                        painter = painterResource(action.icon),
                                        contentDescription = action.contentDescription,
                                        tint = tint
                                    )
                                }
                                DropdownMenu(
                                    expanded = showDropdown,
                                    onDismissRequest = onDismiss!!,
                                    offset = DpOffset(-15.dp, -5.dp),
                                ) {

                                    action.actionItems.forEachIndexed { i, item ->
                                        DropdownMenuItem(
                                            onClick = globallyDebounced{
                                                // The item's action runs first and the menu is
                                                // dismissed only afterwards, both inside one
                                                // globallyDebounced wrapper.
                                                item.action.invoke()
                                                onDismiss.invoke()
                                            }
                                        ) {
                                            // Items that have an icon get an icon, a 10dp gap and
                                            // a label in item.color. Items without an icon show
                                            // only the label in the default color, and item.color
                                            // is ignored.
                                            item.icon?.let { icon ->
                                                Row(
                                                    verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.Start
                                                ) {
                                                    // Color.Unspecified leaves the drawable's own colors
                                                    // untouched instead of applying the bar tint.
                                                    Icon(
                                                        painter = painterResource(id = icon),
                                                        contentDescription = null,
                                                        tint = Color.Unspecified
                                                    )
                                                    Spacer(modifier = Modifier.width(10.dp))
                                                    Text(
                                                        text = item.label,
                                                        color = item.color ?: Color.Unspecified
                                                    )
                                                }
                                            } ?: run {
                                                Text(text = item.label)
                                            }
                                        }
                                        // Dividers go only between items. With three items,
                                        // dividers follow indices 0 and 1 and none follows the
                                        // last.
                                        if (i < action.actionItems.size - 1) {
                                            Divider()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Box stacks its children, so this 1dp line is drawn over the bottom edge of the bar
        // rather than adding height below it.
        Spacer(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.appBarDivider())
        )
    }
}
