/*
 * Draws a bottom navigation bar made of a white background with a dip cut into the middle of its
 * top edge, a row of three items, and a round button that sits over the dip. BottomBar collects
 * the badge flow and passes a fixed item list to CurvedBottomNavigation. That function stacks
 * three layers in one Box: a Canvas for the background and shadow, the NavigationItems row, and
 * FloatingActionButtonBox. The Canvas and the row both start 30dp below the Box top, so the
 * button, anchored at the Box top, overhangs the bar edge. The middle row slot is an empty
 * placeholder that ignores taps, and the button reports ScanItem instead; every tap passes through
 * globallyDebounced before it reaches onButtonClick.
 */
package com.teltatec.v2.ui.navigation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAppLabel500Medium18
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.utils.extensions.noRippleClickable
import com.teltatec.v2.utils.globallyDebounced
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.StateFlow

// Navigation dimensions
private const val FAB_SIZE_DP = 55
/**
 * Width and height of each item's icon slot, and also of the empty center placeholder, so all
 * labels line up.
 */
const val ITEM_SIZE_DP = 30
/**
 * Total height of the bar, including the 30dp above the drawn background that the button
 * overhangs.
 */
const val BAR_HEIGHT_DP = 85

/**
 * Draws the path once with a framework paint whose shadow layer has a blur radius of 5dp converted
 * to pixels and no offset, so the glow spreads evenly around the outline. The paint colour also
 * fills the path itself, and drawCurvedBackground later covers that fill with white, leaving only
 * the blur outside the outline visible.
 */
private fun DrawScope.drawShadow(path: Path, density: Float, shadowColor: Color) {
    // Use framework paint directly to get a blurred shadow layer
    val shadowPaint = Paint().apply {
        color = shadowColor
        asFrameworkPaint().apply {
            setShadowLayer(
                5 * density,
                0f, 0f, // no offset
                shadowColor.toArgb()
            )
        }
    }

    // Draw the shadow on the native canvas
    drawContext.canvas.nativeCanvas.drawPath(path.asAndroidPath(), shadowPaint.asFrameworkPaint())
}

/**
 * collectAsState turns the flow into Compose state, so the bar recomposes each time the flow emits
 * a new value.
 */
@Composable
fun BottomBar(
    selectedNavItem: NavItem,
    onButtonClick: (NavItem) -> Unit,
    newCredsArrived: StateFlow<Boolean>
) {
    // Observe the StateFlow state here in the UI component
    val showBadge by newCredsArrived.collectAsState()

    // The order matters: ScanItem is second, so with SpaceAround over three items its slot lands
    // at the horizontal center, under the button and the dip.
    val screens = listOf(
        NavItem.AuthenticationItem.instance,
        NavItem.ScanItem.instance,
        NavItem.CredsItem.instance
    )

    CurvedBottomNavigation(
        selectedNavItem = selectedNavItem,
        screens = screens,
        onButtonClick = onButtonClick,
        newCredsArrived = showBadge
    )

}

@Composable
fun CurvedBottomNavigation(
    selectedNavItem: NavItem,
    screens: List<NavItem>,
    onButtonClick: (NavItem) -> Unit,
    newCredsArrived: Boolean
) {
    // Converts the dp figures in createCurvePath to pixels; at density 2.0, for example, the 34dp
    // dip depth becomes 68px.
    val density = LocalDensity.current.density
    val shadowColor = AppColors.navShadow()

    // Later children draw on top of earlier ones, so the button stays above the row, and the row
    // stays above the background.
    Box(
        modifier = Modifier
            .height(BAR_HEIGHT_DP.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Draw curved background
        Canvas(
            modifier = Modifier
                .matchParentSize()
                .padding(top = 30.dp)
        ) {
            // Because of the 30dp top padding, the DrawScope's origin is the bar's top edge, and
            // its height is 85 − 30 = 55dp.
            drawCurvedBackground(density, shadowColor)
        }

        // Navigation Items
        NavigationItems(
            selectedNavItem = selectedNavItem,
            screens = screens,
            onButtonClick = onButtonClick,
            newCredsArrived = newCredsArrived
        )

        // FAB positioned at the center
        if (screens.getOrNull(1) != null) { // Show FAB if there are at least 2 items
            // The check only requires the list to have an element at index 1. The button always
            // reports ScanItem, whatever item sits at that index.
            FloatingActionButtonBox(onButtonClick)
        }
    }
}

/**
 * The shadow goes first so that the white fill drawn afterwards covers the shadow-coloured
 * interior.
 */
private fun DrawScope.drawCurvedBackground(
    density: Float,
    shadowColor: Color
) {
    val path = createCurvePath(
        width = size.width,
        height = size.height,
        density = density
    )

    // Draw shadow
    drawShadow(path, density, shadowColor)

    // Clip to the curve path and fill it
    clipPath(path, androidx.compose.ui.graphics.ClipOp.Intersect) {
        drawPath(
            path = path,
            color = Color.White
        )
    }
}

/**
 * weight(1f) gives each item an equal share of the row's width. A center item swallows taps, so
 * its onClick is never called.
 */
@Composable
fun RowScope.CustomBottomNavigationItem(
    isSelected: Boolean,
    screen: NavItem,
    isCenter: Boolean = false,
    showBadge: Boolean = false,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .noRippleClickable {
                // This guard means ScanItem can only be reached through the button, never by
                // tapping its placeholder slot.
                if (!isCenter) {
                    onClick()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selection indicator positioned just below the navigation bar's top edge
        if (isSelected) {
            // The 3dp indicator plus the 6dp spacer below it equals the 9dp spacer used when the
            // item is not selected, so the icon stays at the same height either way.
            Box(
                modifier = Modifier
                    .background(AppColors.primary())
                    .width(75.dp)
                    .height(3.dp)
            )
        }

        // Spacer to maintain consistent icon and text position
        Spacer(modifier = Modifier.height(if (isSelected) 6.dp else 9.dp))

        if (isCenter) {
            // Empty Box for center item as the FloatingActionButton will be drawn separately
            Box(
                modifier = Modifier
                    .width(ITEM_SIZE_DP.dp)
                    .height(ITEM_SIZE_DP.dp)
            )
        } else {
            // Icon with badge (if applicable)
            Box(
                modifier = Modifier
                    .width(ITEM_SIZE_DP.dp)
                    .height(ITEM_SIZE_DP.dp)
            ) {
                Icon(
                    painter = painterResource(id = screen.iconRes),
                    contentDescription = stringResource(id = screen.titleRes),
                    modifier = Modifier.fillMaxSize(),
                    tint = if (isSelected) AppColors.primary() else AppColors.inactiveItem()
                )

                // Badge positioned at the right end of the icon
                if (showBadge) {
                    // A 14dp white circle behind a 10dp coloured dot gives the dot a 2dp white
                    // ring. The offset pushes the badge 4dp to the right of the icon's corner and
                    // 3dp above it.
                    Box(
                        modifier = Modifier
                            .size(14.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = 4.dp, y = (-3).dp)
                            .background(Color.White, CircleShape)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .align(Alignment.Center)
                                .background(AppColors.badge(), CircleShape)
                        )
                    }
                }
            }
        }

        // The label is drawn for the center item too, below the button.
        Text(
            text = stringResource(id = screen.titleRes),
            color = if (isSelected) AppColors.primary() else AppColors.inactiveItem(),
            fontSize = 10.sp, // Fixed small font size, no scaling
            style = getDefaultTypography().getAppLabel500Medium18()
        )
    }
}

@Composable
fun NavigationItems(
    selectedNavItem: NavItem,
    screens: List<NavItem>,
    onButtonClick: (NavItem) -> Unit,
    newCredsArrived: Boolean
) {
    // The 30dp top padding matches the Canvas padding, so the selection indicator sits on the
    // bar's top edge.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = 30.dp)
            .fillMaxWidth()
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Only CredsItem uses the badge flag. Any item other than the three known instances
        // throws, so screens must contain only those instances.
        screens.forEach { screen ->
            val showBadge = when (screen) {
                NavItem.CredsItem.instance -> newCredsArrived // Use the passed parameter
                NavItem.AuthenticationItem.instance -> false
                NavItem.ScanItem.instance -> false // ScanItem doesn't need a badge
                else -> throw NoWhenBranchMatchedException()
            }

            // ScanItem gets isCenter = true and becomes the empty placeholder under the button;
            // all other items are drawn normally.
            when (screen) {
                NavItem.ScanItem.instance -> {
                    // Center FAB item
                    CustomBottomNavigationItem(
                        isSelected = selectedNavItem == screen,
                        screen = screen,
                        isCenter = true,
                        showBadge = showBadge,
                        onClick = globallyDebounced {
                            onButtonClick(screen)
                        }
                    )
                }
                else -> {
                    CustomBottomNavigationItem(
                        isSelected = selectedNavItem == screen,
                        screen = screen,
                        isCenter = false,
                        showBadge = showBadge,
                        onClick = globallyDebounced {
                            onButtonClick(screen)  // Navigate to the selected screen
                        }
                    )
                }
            }
        }
    }
}

/**
 * Works in the Canvas's pixel space. Example with width 1080 and density 3: centerX is 540,
 * curveDepth is 102 and curveWidth is 84. The top edge runs straight to x = 336, curves down to
 * (540, 102) with control points (456, 0) and (456, 102), rises to (744, 0) with control points
 * (624, 102) and (624, 0), then continues straight to x = 1080.
 */
private fun createCurvePath(
    width: Float,
    height: Float,
    density: Float
): Path {
    val path = Path()
    val centerX = width / 2
    // curveDepth sets both the dip's depth and its half-span: the dip starts and ends 2 × 34dp =
    // 68dp either side of the center.
    val curveDepth = 34 * density
    val curveWidth = density * 28

    // Start from top-left
    path.moveTo(0f, 0f)

    // Line to the start of curve
    path.lineTo(centerX - curveDepth * 2, 0f)

    // Create the dip using cubic bezier
    // Left control point
    val controlPoint1X = centerX - curveWidth
    val controlPoint1Y = 0f

    // Bottom control points
    val bottomLeftX = centerX - curveWidth
    val bottomLeftY = curveDepth
    val bottomRightX = centerX + curveWidth
    val bottomRightY = curveDepth

    // Right control point
    val controlPoint4X = centerX + curveWidth
    val controlPoint4Y = 0f

    path.cubicTo(
        controlPoint1X, controlPoint1Y,
        bottomLeftX, bottomLeftY,
        centerX, curveDepth
    )

    path.cubicTo(
        bottomRightX, bottomRightY,
        controlPoint4X, controlPoint4Y,
        centerX + curveDepth * 2, 0f
    )

    // Complete the rectangle
    path.lineTo(width, 0f)
    // Closing down the right side, along the bottom and up the left side makes a filled shape, so
    // the same path can serve as both the fill and the clip.
    path.lineTo(width, height)
    path.lineTo(0f, height)
    path.close()

    return path
}

@Composable
fun FloatingActionButtonBox(
    onButtonClick: (NavItem) -> Unit
) {
    // Fills the parent Box so that TopCenter anchors the button at the bar's horizontal center.
    // The 53dp button box spans 0–53dp from the top, while the bar edge is at 30dp.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier.size(53.dp),
            contentAlignment = Alignment.Center
        ) {
            FloatingActionButton(
                onClick = globallyDebounced {
                    // The button always reports ScanItem, which makes it the only route to that
                    // item because its row slot ignores taps.
                    onButtonClick(NavItem.ScanItem.instance)
                },
                modifier = Modifier.shadow(
                    elevation = 4.dp,
                    shape = CircleShape,
                    clip = false,
                    ambientColor = AppColors.primary().copy(alpha = 0.15f),
                    spotColor = AppColors.primary().copy(alpha = 0.15f)
                ),
                backgroundColor = AppColors.primary(),
                contentColor = AppColors.onPrimary(),  // Content color for icon
                content = BottomBarSingletons.scanIconLambda
            )
        }
    }
}
