package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.main.PlusActionsToScan
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.AppSpacing
import com.teltatec.v2.ui.theme.getAstroAppBarTitle
import com.teltatec.v2.ui.theme.getAstroSmallContentOne

/**
 * App Bar Components
 * 
 * Contains all reusable app bar-related composable functions.    
 */

    /**
     * A top app bar spacer of fixed size.
     *
     * @param modifier The modifier to apply to the spacer.
     * @param top The top padding.
     * @param bottom The bottom padding.
     */
    @Composable
    fun TopAppBarSpacer(
        modifier: Modifier = Modifier,
        top: Dp = 0.dp,
        bottom: Dp = 0.dp
    ) {
        // Padding is applied before size, so the 33 dp square sits inside it. For example, top = 8
        // dp and bottom = 4 dp gives 33 dp wide and 45 dp tall.
        Spacer(modifier = modifier.padding(top = top, bottom = bottom).size(SPACER_SIZE.dp, SPACER_SIZE.dp))
    }
        
/**
 * Width and height of the top app bar spacer.
 */
const val SPACER_SIZE: Int = 33

/**
 * An app bar composable with a title and an icon.
 *
 * @param icon The icon to display.
 * @param iconDescription The description of the icon.
 * @param title The title to display.
 * @param iconAction The action to perform when the icon is clicked.
 */
@Composable
fun AppBar(
    icon: Painter,
    iconDescription: String,
    title: String,
    iconAction: () -> Unit
) {
    Box(
    contentAlignment = Alignment.TopStart
    ) {
        // The height comes from the app_bar_height dimen, the same one the other app bars use, so
        // all of them line up.
        TopAppBar(
            modifier = Modifier.height(dimensionResource(R.dimen.app_bar_height)),
            backgroundColor = Color.White,
            contentColor = AppColors.appBarContentColor(),
            elevation = 0.dp
        ) {                 Row(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Padding comes before clickable, so the 5 dp start inset is not part of the
                    // touch target.
                    Image(
                        painter = icon,
                        contentDescription = iconDescription,
                        modifier = Modifier
                            .semantics {
                                // Exposes the test tag as a resource id so UI Automator can find
                                // this node.
                                testTagsAsResourceId = true
                            }.testTag("backButton")
                            .padding(start = 5.dp).clickable { iconAction() }
                    )
                    Text(
                        text = title,
                        modifier =
                            Modifier.semantics {
                                testTagsAsResourceId = true
                            }.testTag("appBarTitle"),
                        style = MaterialTheme.typography.getAstroAppBarTitle()
                    )

                    // Empty 24 dp slot plus 10 dp end padding. With SpaceBetween and only two
                    // children, the title would be pushed to the far end; this third child keeps
                    // the title between the icon and a slot on the right.
                    Box(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size( 24.dp)
                    ) {}
                }
        }
        // The Box stacks its children, so this 1 dp divider is drawn over the bottom edge of the
        // app bar rather than below it. The bar's height stays the dimen value. With elevation 0
        // there is no shadow, and this line is the only separation from the content.
        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.barBackground())
        )
    }
}

/**
 * A simple app bar composable with a title.
 *
 * @param title The title to display.
 */
@Composable
fun AppBar(title: String) {
    Box(
    contentAlignment = Alignment.TopStart
    ) {
        TopAppBar(
            modifier = Modifier.height(dimensionResource(R.dimen.app_bar_height)),
            backgroundColor = Color.White,
            contentColor = AppColors.appBarContentColor(),
            elevation = 0.dp
        ) {  Row(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With Arrangement.Center the only child, the title, is centred horizontally.
                Text(
                    text = title,
                    modifier = Modifier.semantics {
                        testTagsAsResourceId = true                        }.testTag("appBarTitle"),
                    style = MaterialTheme.typography.getAstroAppBarTitle()
                )
            }}
        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.barBackground())
        )

    }

}
/**
 * A home OTP app bar composable with a menu and a plus button.
 *
 * @param onMenuItemClicked The action to perform when the menu is clicked.
 * @param showPlusActions Whether to show the plus actions.
 * @param onOptionClick The action to perform when the option is clicked.
 * @param onEnterPairingKeyClick The action to perform when the enter pairing key button is clicked.
 * @param onScanQrCodeClick The action to perform when the scan QR code button is clicked.
 */
@Composable
fun HomeOtpAppBar(
    onMenuItemClicked: () -> Unit,
    showPlusActions: Boolean = false,
    onOptionClick: () -> Unit,
    onEnterPairingKeyClick: () -> Unit,
    onScanQrCodeClick: () -> Unit,
) {
    Box(
    contentAlignment = Alignment.TopStart
    ) {
        // The empty title slot leaves only the menu icon at the start and the plus actions at the
        // end.
        TopAppBar(
            title = { },
            modifier = Modifier.height(dimensionResource(R.dimen.app_bar_height)),
            navigationIcon = {
                Image(
                    painter = painterResource(R.drawable.fr_ic_menu),
                    contentDescription = stringResource(R.string.menu),
                    modifier = Modifier
                        .semantics {
                            // Padding is applied before clickable, so the 15 dp start inset does
                            // not respond to taps.
                            testTagsAsResourceId = true
                        }
                        .padding(start = 15.dp).testTag("homeToolbarMenu").clickable { onMenuItemClicked() }
                )
            },
            actions = {
                PlusActionsToScan(showPlusActions , onOptionClick, onEnterPairingKeyClick, onScanQrCodeClick)
            },
            backgroundColor = Color.White,
            contentColor = AppColors.homeAppBarContentColor(),
            elevation = 0.dp
        )

        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.barBackground())
        )

    }

}

/**
 * A sliding bar shown when Google Play Services are not available.
 *
 * @param visible Whether the no Google Play Services indicator is visible.
 * @param durationMillis The duration of the animation.
 * @param slideOffset The offset to slide the indicator in and out.
 */
@Composable
fun NoGooglePlayServicesBar(
    visible: Boolean,
    durationMillis: Int = 500,
    slideOffset: Int = -200,
) {
    // The offsets are pixels, not dp, and ignore the measured height. A negative value enters from
    // above and exits upward.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { slideOffset },
            animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
        ),
        exit = slideOutVertically(
            targetOffsetY = { slideOffset },
            animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
        ),
        content = { }
    )
}

/**
 * A no network app bar composable with an icon and a title.
 *
 * @param visible Whether the no network indicator is visible.
 * @param startPadding The start padding of the indicator.
 */
@Composable
fun NoNetworkBar(
    visible: Boolean,
    startPadding: Dp = 8.dp,
) {
    // No enter or exit is given, so the library's default transitions apply, unlike the sliding
    // bars in this file.
    AnimatedVisibility(visible = visible) {
        // The background is applied before padding, so the bar colour also fills the start inset.
        // The height is applied after padding and sets the row's height.
        Row(
            modifier = Modifier
                .background(AppColors.barBackground())
                .fillMaxWidth()
                .padding(start = startPadding)
                .height(AppSpacing.barHeight()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null description marks the icon as decorative; the text that follows carries the
            // message.
            Image(
                painter = painterResource(R.drawable.icon_no_network),
                contentDescription = null,
                modifier = Modifier
                    .semantics {
                        testTagsAsResourceId = true
                    }.testTag("noNetworkIcon")
                    .padding(
                        start = AppSpacing.iconStartPadding(),
                        end = AppSpacing.iconEndPadding()
                    ),
            )

            Text(
                text = stringResource(R.string.no_network_connection),
                modifier = Modifier.semantics {
                    testTagsAsResourceId = true
                }.testTag("noNetworkTitle"),
                style = MaterialTheme.typography.getAstroSmallContentOne()
            )
        }
    }
}

/**
 * A sliding bar indicating that notifications are disabled.
 *
 * @param visible Whether the indicator is visible.
 * @param durationMillis The duration of the animation.
 * @param slideOffset The offset to slide the indicator in and out.
 * @param startPadding The start padding of the indicator.
 */
@Composable
fun PushDisabledBar(
    visible: Boolean,
    durationMillis: Int = 500,
    slideOffset: Int = -200,
    startPadding: Dp = 8.dp
) {
    // Same slide-from-above animation as the Google Play Services bar. With the defaults it moves
    // 200 px over 500 ms.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { slideOffset },
            animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
        ),
        exit = slideOutVertically(
            targetOffsetY = { slideOffset },
            animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
        ),
    ) {
        // testTagsAsResourceId set here also covers the descendants, so the icon and text tags
        // below are exposed as resource ids without their own semantics block.
        Row(
            modifier = Modifier
                .background(AppColors.barBackground())
                .fillMaxWidth()
                .padding(start = startPadding)
                .height(AppSpacing.barHeight())
                .semantics { testTagsAsResourceId = true }
                .testTag("pushDisabledTitle"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative; the text that follows carries the message.
            Image(
                painter = painterResource(R.drawable.bell_ic),
                contentDescription = null,
                modifier = Modifier
                    .testTag("pushDisabledIcon")
                    .padding(
                        start = AppSpacing.iconStartPadding(),
                        end = AppSpacing.iconEndPadding()
                    )
            )
            Text(
                text = stringResource(R.string.notifications_disabled),
                modifier = Modifier.testTag("pushDisabledText"),
                style = MaterialTheme.typography.getAstroSmallContentOne(),
                textAlign = TextAlign.Start
            )
        }
    }
}
