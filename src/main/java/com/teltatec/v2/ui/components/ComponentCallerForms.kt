/*
 * Each wrapper passes its arguments on in the same order. The default values are set here and
 * always passed explicitly, so any defaults declared on the target composables never apply through
 * these calls. Changing a default here changes it for every caller that uses the lower-case name.
 */
package com.teltatec.v2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams

/*
 * The app-bar, banner, lifecycle, credential and switch composables under the lower-case names that part of the
 * screens call them by; each hands on to the composable of the same name in upper case.
 */

@Composable
fun appBar(icon: Painter, iconDescription: String, title: String, iconAction: () -> Unit) =
    AppBar(icon, iconDescription, title, iconAction)

@Composable
fun appBar(title: String) = AppBar(title)

/**
 * Both paddings default to 0.dp, so a call without them adds no space.
 */
@Composable
fun topAppBarSpacer(modifier: Modifier = Modifier, top: Dp = 0.dp, bottom: Dp = 0.dp) =
    TopAppBarSpacer(modifier, top, bottom)

@Composable
fun noNetworkBar(visible: Boolean, startPadding: Dp = 8.dp) = NoNetworkBar(visible, startPadding)

/**
 * A call without arguments animates for 500 ms, with a slide offset of -200.
 */
@Composable
fun noGooglePlayServicesBar(visible: Boolean, durationMillis: Int = 500, slideOffset: Int = -200) =
    NoGooglePlayServicesBar(visible, durationMillis, slideOffset)

/**
 * This takes the same animation defaults as the Google Play services bar, plus an 8.dp start
 * padding.
 */
@Composable
fun pushDisabledBar(visible: Boolean, durationMillis: Int = 500, slideOffset: Int = -200, startPadding: Dp = 8.dp) =
    PushDisabledBar(visible, durationMillis, slideOffset, startPadding)

/**
 * Every event handler defaults to null, so a caller passes only the events it cares about.
 */
@Composable
fun observeLifecycleEvents(
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
    onAny: (() -> Unit)? = null,
    onDispose: (() -> Unit)? = null
) = ObserveLifecycleEvents(owner, onCreate, onStart, onResume, onPause, onStop, onDestroy, onAny, onDispose)

/**
 * The title defaults to null, which is passed on as null.
 */
@Composable
fun deleteCredsDialog(title: String? = null, onDeleteCreds: () -> Unit, onCancel: () -> Unit) =
    DeleteCredsDialog(title, onDeleteCreds, onCancel)

@Composable
fun expiredAndRevokedText(onNavigate: (CredsDetailsNavigationParams) -> Unit, modifier: Modifier = Modifier) =
    ExpiredAndRevokedText(onNavigate, modifier)

@Composable
fun claimCard(title: String?, svgIcon: String, modifier: Modifier = Modifier) = ClaimCard(title, svgIcon, modifier)

@Composable
fun customSwitchButton(conDes: String, checked: Boolean, onUpdate: (Boolean) -> Unit) =
    CustomSwitchButton(conDes, checked, onUpdate)
