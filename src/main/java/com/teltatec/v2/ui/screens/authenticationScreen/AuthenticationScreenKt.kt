/*
 * Renders the authentication screen in Jetpack Compose from state held by AuthenticationViewModel,
 * and sends the user's actions back to it. AuthenticationScreen reads authenticationState and
 * approvalDialogState on each recomposition to choose which body (FirstScreen or
 * NumberMatchingScreen) and which dialogs to show. Each dialog's dismissal reports an
 * AuthScreenState through handleScreenState. Both bodies embed CustomCircularProgressIndicator,
 * whose coroutine counts the remaining time down in 50 ms steps, calls expire() when time runs out
 * and passes the count to TimeCircleProgressArch, which draws a shrinking arc. Error and success
 * toasts are drawn over everything from the view model's toast states.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.ApprovalConfirmationDialog
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.BiometricsLockoutDialog
import com.teltatec.v2.ui.components.BlockedDialog
import com.teltatec.v2.ui.components.BlockedMessageDialog
import com.teltatec.v2.ui.components.CanceledDialog
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.DeniedDialog
import com.teltatec.v2.ui.components.DeviceChangedDialog
import com.teltatec.v2.ui.components.ErrorDialog
import com.teltatec.v2.ui.components.ExpiredDialog
import com.teltatec.v2.ui.components.HeaderDivider
import com.teltatec.v2.ui.components.RejectedDialog
import com.teltatec.v2.ui.components.TimeOutView
import com.teltatec.v2.ui.components.rememberKeyboardVisibilityState
import com.teltatec.v2.ui.screens.location.LocationScreen
import com.teltatec.v2.ui.screens.location.LocationViewModel
import com.teltatec.v2.ui.theme.GradientBlueEnd
import com.teltatec.v2.ui.theme.GradientBlueStart
import com.teltatec.v2.ui.theme.GradientRedEnd
import com.teltatec.v2.ui.theme.GradientRedStart
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Entry composable for the screen. The dialog blocks below are independent ifs, not an else-chain,
 * so if the view model sets several message fields at once, all of those dialogs are composed in
 * this order.
 */
@SuppressLint("ViewModelConstructorInComposable")
@Composable
fun AuthenticationScreen(authenticationViewModel: AuthenticationViewModel) {
    val status = authenticationViewModel.authenticationState

    val approvalDialogState = authenticationViewModel.approvalDialogState

    // Joins the two strings with one space. The result labels TimeOutView and is also the exact
    // text that a denial message is compared against further down, so both must be built the same
    // way.
    val timedOutMessage = stringResource(id = R.string.notification_expired) + " " +
            stringResource(
                id = R.string.error_authentication_is_expired
            )

    // Inset by the system bars. The toasts are placed after the Column inside this Box, so they
    // draw on top of the body and any dialog content in it.
    Box(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)) {
        Column(
            modifier = Modifier
                .imePadding()
                .background(Color.White)
        ) {
            // The lambda is the progress bar's retry action and calls retry() on the view model.
            AstroWaitingProgressBar(status.displayProgressBar) {
                authenticationViewModel.retry()
            }

            // The body choice depends only on these two flags. If both are true, both bodies are
            // stacked in the Column, and if neither is, only the progress bar and dialogs remain.
            if (status.displayEnterNumberMatching) {
                FirstScreen(authenticationViewModel = authenticationViewModel)
            }

            if (status.displayNumberMatching) {
                NumberMatchingScreen(authenticationViewModel)
            }

            if (status.displayBiometricsLockout) {
                BiometricsLockoutDialog {
                    authenticationViewModel.handleScreenState(AuthScreenState.BiometricsLockout)
                }
            }

            if (status.rejectedMessage != null) {
                RejectedDialog(status.rejectedMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Denied)
                }
            }

            // The second argument is the inverse of displayProgressBar, so it flips whenever the
            // progress bar appears or disappears.
            if (approvalDialogState.show) {
                ApprovalConfirmationDialog(
                    approvalDialogState.isEnabled,
                    !status.displayProgressBar,
                    {
                        authenticationViewModel.handleApprovalDialogAction(ApprovalDialogAction.Confirm)
                    },
                    {
                        authenticationViewModel.handleApprovalDialogAction(ApprovalDialogAction.Cancel)
                    }
                )
            }

            if (status.canceledMessage != null) {
                CanceledDialog(status.canceledMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Canceled)
                }
            }

            if (status.expiredMessage != null) {
                ExpiredDialog(status.expiredMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Expired)
                }
            }

            // A time-out dismissal reports Expired, the same state the ExpiredDialog reports, so
            // the view model handles both paths alike.
            if (status.displayTimedOut) {
                TimeOutView(timedOutMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Expired)
                }
            }

            if (status.displayBlocked) {
                BlockedDialog {
                    authenticationViewModel.handleScreenState(AuthScreenState.Blocked)
                }
            }

            if (status.blockedMessage != null) {
                BlockedMessageDialog(status.blockedMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Blocked)
                }
            }

            if (status.deniedMessage != null) {
                // A denial carrying the expiry text is shown as a time-out
                if (status.deniedMessage == timedOutMessage) {
                    TimeOutView(status.deniedMessage) {
                        authenticationViewModel.handleScreenState(AuthScreenState.Denied)
                    }
                } else {
                    DeniedDialog(status.deniedMessage) {
                        authenticationViewModel.handleScreenState(AuthScreenState.Denied)
                    }
                }
            }

            if (status.deviceChangedMessage != null) {
                DeviceChangedDialog(status.deviceChangedMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.DeviceChanged)
                }
            }

            if (status.errorMessage != null) {
                ErrorDialog(status.errorMessage) {
                    authenticationViewModel.handleScreenState(AuthScreenState.Error)
                }
            }

            // Compared with true, so the location screen is shown only when the value is exactly
            // true.
            if (status.displayLocationScreen == true) {
                LocationScreen(
                    LocationViewModel(),
                    { authenticationViewModel.dismissLocationRequest() },
                    { authenticationViewModel.requestLocation() }
                )
            }
        }

        ErrorToast(authenticationViewModel)
        SuccessToast(authenticationViewModel)
    }
}

/**
 * Body shown while displayEnterNumberMatching is set. SpaceBetween pins the header to the top and
 * the Allow/Deny buttons to the bottom, with the timer circle between them.
 */
@Composable
fun FirstScreen(authenticationViewModel: AuthenticationViewModel) {
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(horizontal = 25.dp)
            .fillMaxHeight()
    ) {
        Column {
            HeaderDivider(modifier = Modifier.fillMaxWidth(), 5.dp, 8.dp)
            AuthenticationHeader(authenticationViewModel)
        }

        Column(
            modifier = Modifier
                .padding(top = 2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            CustomCircularProgressIndicator(
                Modifier.size(dimensionResource(id = R.dimen.auth_circle_siz_map)),
                authenticationViewModel,
                authenticationViewModel.authIcon,
                authenticationViewModel.defaultAuthIcon
            )
        }
        // Starts from the default bottom spacing resource and switches to screen_auth_space when
        // the user's font scale is above 1, for example 1.3, so larger text keeps the buttons in
        // view.
        var bottomPaddingPercentage = R.dimen.auth_org_bottom_padding
        if (LocalDensity.current.fontScale > 1f) {
            bottomPaddingPercentage = R.dimen.screen_auth_space
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Allow and Deny are mapped onto NumberMatchAction values. isApproving and hasDetails
            // come from separate view-model states and are passed straight through.
            AuthenticationButtons(
                onTapAllow = {
                    authenticationViewModel.handleNumberMatchAction(NumberMatchAction.Allow)
                },
                onTapDeny = {
                    authenticationViewModel.handleNumberMatchAction(NumberMatchAction.Deny)
                },
                isApproving = authenticationViewModel.buttonState.isApproving,
                hasDetails = authenticationViewModel.detailsState.hasDetails
            )
            Spacer(Modifier.size(dimensionResource(id = bottomPaddingPercentage)))

        }
    }
}

/**
 * Body shown while displayNumberMatching is set. It lays out the same header and timer as
 * FirstScreen, then either the number-entry view or the not-allowed view, depending on
 * authenticationState.isAllowed.
 */
@Composable
internal fun NumberMatchingScreen(authenticationViewModel: AuthenticationViewModel) {
    val scrollState = rememberScrollState()
    val visibilityState = rememberKeyboardVisibilityState()

    val focusManager = LocalFocusManager.current

    // Keyed on keyboard visibility, so the effect restarts on every show or hide. On show, it
    // waits 200 ms before scrolling to scrollState.maxValue so the input below stays visible. On
    // hide, it clears focus so the field no longer holds the cursor.
    LaunchedEffect(visibilityState.value) {
        if (visibilityState.value) {
            delay(200L)
            scrollState.animateScrollTo(scrollState.maxValue)
        } else {
            focusManager.clearFocus()
        }
    }

    Column(
        Modifier
            .fillMaxHeight()
            .verticalScroll(scrollState, visibilityState.value)
            .background(Color.White)
            .padding(horizontal = 25.dp)
            .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            HeaderDivider(modifier = Modifier.fillMaxWidth(), 5.dp, 8.dp)
            AuthenticationHeader(authenticationViewModel)
        }

        Column(
            modifier = Modifier.padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            CustomCircularProgressIndicator(
                Modifier.size(dimensionResource(id = R.dimen.auth_circle_siz_map)),
                authenticationViewModel,
                authenticationViewModel.authIcon,
                authenticationViewModel.defaultAuthIcon
            )
        }

        Column {
            if (authenticationViewModel.authenticationState.isAllowed) {
                NumberMatchingView(authenticationViewModel)
            } else {
                NumberMatchingNotAllowedView(
                    authenticationViewModel
                )
            }
        }
    }
}

/**
 * Draws the timer circle and owns the countdown. counter is remembered per call site, so when the
 * screen switches between FirstScreen and NumberMatchingScreen, a fresh indicator starts again
 * from timerState.initialMillis.
 */
@Composable
fun CustomCircularProgressIndicator(
    modifier: Modifier = Modifier,
    viewModel: AuthenticationViewModel,
    icon: Int,
    defaultIcon: Int
) {
    var counter by remember { mutableIntStateOf(viewModel.timerState.initialMillis) }
    val view = LocalView.current
    val context = view.context
    val activity = context as? Activity
    val focusManager = LocalFocusManager.current

    // Runs once per entry into composition. Each pass subtracts 50 from counter and then waits 50
    // ms. With initialMillis of 30000, counter reaches 50 after 599 passes (about 30 s plus
    // scheduling delay), and the next pass expires the session. Being a do-while, the body runs
    // once even if isAuthCompleted is already true.
    LaunchedEffect(Unit) {
        val updateIntervalMillis = 50
        do {
            // Expiry fires at 50 or below, not 0, so the arc never draws a zero sweep before
            // expire() is called.
            if (counter <= 50) {
                // When number entry is allowed, focus is cleared and a 200 ms pause lets the
                // keyboard close before expiry state is shown.
                if (viewModel.authenticationState.isAllowed) {
                    focusManager.clearFocus()
                    delay(200L)
                }
                viewModel.expire()
                // If the app is in the background at expiry, the hosting Activity is finished. The
                // safe cast leaves activity null when the view's context is not an Activity, and
                // then nothing is finished.
                if (viewModel.isAppInBackground()) {
                    Timber.i("appInBackground finish activity")
                    activity?.finish()
                }
                return@LaunchedEffect
            }
            counter -= updateIntervalMillis
            delay(updateIntervalMillis.toLong())
        } while (!viewModel.isAuthCompleted)
    }

    // Layers a shadow image, the time arc and the auth-type icon in one Box. The last two are
    // centered and tagged for UI tests.
    Box(modifier = modifier) {
        Image(
            painter = painterResource(id = R.drawable.otp_circle_shadow),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )
        TimeCircleProgressArch(
            modifier = Modifier
                .fillMaxSize()
                .testTag("authCircle")
                .align(Alignment.Center),
            counter = counter,
            viewModel = viewModel
        )
        CustomFlexibleImageBox(
            modifier = Modifier
                .testTag("authTypeImage")
                .align(Alignment.Center),
            icon,
            defaultIcon,
            size = dimensionResource(id = R.dimen.auth_icon_size_map)
        )
    }
}

@Composable
fun TimeCircleProgressArch(modifier: Modifier, counter: Int, viewModel: AuthenticationViewModel) {
    // Integer division truncates the spoken seconds; for example, counter 12999 is announced as
    // 12.
    val contentDescription = stringResource(id = R.string.timer) +
            stringResource(id = R.string.seconds_left, counter / 1000)
    Canvas(modifier = modifier, contentDescription = contentDescription) { drawTimeArc(counter, viewModel, this) }
}

/**
 * Draws the remaining-time arc starting at the top (-90 degrees). The sweep is negative, so the
 * arc runs counter-clockwise. Example: totalMillis 30000 and counter 15000 give a sweep of
 * -(360/30000)*15000 = -180, a half circle, shrinking as counter falls.
 */
private fun drawTimeArc(counter: Int, viewModel: AuthenticationViewModel, canvas: DrawScope) {
    val red_end = GradientRedEnd
    val red_start = GradientRedStart
    val blue_end = GradientBlueEnd
    val blue_start = GradientBlueStart

    val width = canvas.size.width
    // The stroke is drawn at half this value. The arc's bounding square is inset by half of it on
    // each side. For width 400: strokeWidth is 10, stroke 5, topLeft (5, 5), size 390 x 390. Only
    // width is used, so the arc assumes a square canvas.
    val strokeWidth = (width / 40f)

    val gradient: Brush = Brush.linearGradient(
        listOf(
            red_end,
            red_start
        )
    )

    val blueGradient: Brush = Brush.linearGradient(
        listOf(
            blue_end,
            blue_start
        )
    )

    // The brush switches from the gradient built on the Red colors to the one built on the Blue
    // colors once counter drops to thresholdMillis or below.
    val brush = if (counter <= viewModel.timerState.thresholdMillis) {
        blueGradient
    } else {
        gradient
    }

    val sweepAngle: Float =
        -(360f / viewModel.timerState.totalMillis) * counter

    canvas.drawArc(
        brush = brush,
        startAngle = -90f,
        sweepAngle = sweepAngle,
        useCenter = false,
        style = Stroke(strokeWidth / 2, cap = StrokeCap.Round),
        topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
        size = Size(width - strokeWidth, width - strokeWidth)
    )
}

/**
 * Mirrors errorToastState into AstroErrorToast. The local named hide holds the visible flag
 * unchanged.
 */
@Composable
fun ErrorToast(authenticationViewModel: AuthenticationViewModel) {
    val hide = authenticationViewModel.errorToastState.visible
    AstroErrorToast(
        modifier = Modifier,
        visible = hide,
        testTag = "authErrorToast",
        text = authenticationViewModel.errorToastState.message,
        description = authenticationViewModel.errorToastState.moreInfoMessage
    )
}

/**
 * Mirrors successToastState into AstroSuccessToast in the same way as ErrorToast, with its own
 * test tag.
 */
@Composable
fun SuccessToast(authenticationViewModel: AuthenticationViewModel) {
    val hide = authenticationViewModel.successToastState.visible
    AstroSuccessToast(
        modifier = Modifier,
        visible = hide,
        testTag = "authSuccessToast",
        text = authenticationViewModel.successToastState.message,
        description = authenticationViewModel.successToastState.moreInfoMessage
    )
}
