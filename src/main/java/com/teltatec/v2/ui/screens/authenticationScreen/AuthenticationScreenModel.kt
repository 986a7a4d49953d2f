/*
 * Turns AuthenticationViewModel's internal status, overlay, deny and screen objects into small
 * immutable state classes, and turns composable actions into calls on the view model. Each
 * extension property reads the view model when accessed and builds a fresh value, so nothing here
 * holds state of its own. Strings are resolved through the application instance's resources. The
 * action functions map button presses and status-dialog closes onto the view model's event
 * methods.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.graphics.Bitmap
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R

/*
 * What the authentication composables read from AuthenticationViewModel, and the actions they
 * send it, expressed through the view model's own state and events.
 */

/** The status shown by AuthenticationScreen; a null message means that dialog is not shown. */
data class AuthenticationUiState(
    val displayProgressBar: Boolean = false,
    val displayEnterNumberMatching: Boolean = false,
    val displayNumberMatching: Boolean = false,
    val isAllowed: Boolean = false,
    val displayBiometricsLockout: Boolean = false,
    val rejectedMessage: String? = null,
    val canceledMessage: String? = null,
    val expiredMessage: String? = null,
    val displayTimedOut: Boolean = false,
    val displayBlocked: Boolean = false,
    val blockedMessage: String? = null,
    val deniedMessage: String? = null,
    val deviceChangedMessage: String? = null,
    val errorMessage: String? = null,
    val displayLocationScreen: Boolean? = null,
)

/**
 * Defaults to a hidden dialog with its buttons enabled.
 */
data class ApprovalDialogState(val show: Boolean = false, val isEnabled: Boolean = true)

data class ApproveButtonState(val isApproving: Boolean)

data class DetailsState(val hasDetails: Boolean)

/**
 * Built from the view model's timeout counter: time passed, the critical threshold and the total,
 * all in milliseconds.
 */
data class TimerState(val initialMillis: Int, val thresholdMillis: Int, val totalMillis: Int)

data class ToastState(val message: String, val visible: Boolean, val moreInfoMessage: String? = null)

data class NumberInputUiState(val displayCloseKeyboard: Boolean, val numberMatchingText: String)

data class SelectedNumber(val value: Int?) {
    /**
     * True for any non-null value, 0 included.
     */
    val hasValue: Boolean get() = value != null
}

data class MapState(val descriptionRes: Int)

/** The authentication card's map and info, as the composables name them. */
data class ScreenUiState(
    val buttonsEnabled: Boolean,
    val approveEnabled: Boolean,
    val mapVisible: Boolean,
    val mapBitmap: Bitmap?,
    val mapPlaceholderVisible: Boolean,
    val locationText: String?,
    val deviceText: String?,
)

/**
 * The mapping is not name for name. displayEnterNumberMatching comes from
 * status.displayFirstScreen, and isAllowed comes from status.displayEnterNumberMatching.
 * displayTimedOut is true whenever the status value is non-null. deniedMessage is read from the
 * separate deny state.
 */
val AuthenticationViewModel.authenticationState: AuthenticationUiState
    get() {
        val status = getStatus()
        val denied = getDenyState()
        // The application instance supplies resources for the fixed strings, so no Context is
        // passed in.
        val context = PingIdApplication.getInstance()
        // canceledMessage prefers the server's text, falls back to the generic cancel string when
        // the user cancelled, and otherwise stays null, which keeps that dialog hidden.
        return AuthenticationUiState(
            displayProgressBar = status.displayProgressBar,
            displayEnterNumberMatching = status.displayFirstScreen,
            displayNumberMatching = status.displayNumberMatching,
            isAllowed = status.displayEnterNumberMatching,
            displayBiometricsLockout = status.displayBiometricsLockout,
            rejectedMessage = status.displayFailedScreen,
            canceledMessage = status.displayCanceled
                ?: if (status.displayUserCanceled) context.getString(R.string.auth_canceled_msg) else null,
            expiredMessage = status.displayAuthExpired,
            displayTimedOut = status.displayTimedOut != null,
            blockedMessage = status.displayBlockedScreen,
            deniedMessage = if (denied.displayDeniedScreen) context.getString(R.string.denied_title) else null,
            deviceChangedMessage = status.displayDeviceChanged,
            errorMessage = status.displayErrorScreen,
            displayLocationScreen = status.displayLocationPermissions,
        )
    }

/** This flow approves without a confirmation dialog. */
val AuthenticationViewModel.approvalDialogState: ApprovalDialogState
    get() = ApprovalDialogState()

/**
 * isApproving mirrors the overlay's approveInProgress, and AuthenticationButtons disables both
 * buttons while it is true.
 */
val AuthenticationViewModel.buttonState: ApproveButtonState
    get() = ApproveButtonState(getOverlayState().approveInProgress)

/**
 * True when either the location text or the device text exists; for example, device text alone
 * with no location still gives true.
 */
val AuthenticationViewModel.detailsState: DetailsState
    get() = DetailsState(getScreenState().locationInfo != null || getScreenState().sourceInfo != null)

val AuthenticationViewModel.authIcon: Int
    get() = getAuthMethodKind()

val AuthenticationViewModel.defaultAuthIcon: Int
    get() = getStringResources().idImageAccessibility

/**
 * Reads the timeout counter once and passes its three values into TimerState in order.
 */
val AuthenticationViewModel.timerState: TimerState
    get() = getTimeoutCounter().let { TimerState(it.timePassed, it.criticalTimeout, it.totalTimeout) }

/** True once a final status (or the denied screen) replaced the choice screens. */
val AuthenticationViewModel.isAuthCompleted: Boolean
    get() = getStatus().let { !it.displayFirstScreen && !it.displayNumberMatching && !it.displayProgressBar }

/**
 * Visible when any of three statuses holds: authenticated, a non-null FR challenge, or a granted
 * PIN.
 */
val AuthenticationViewModel.successToastState: ToastState
    get() = ToastState(
        PingIdApplication.getInstance().getString(R.string.authenticated_title),
        getStatus().displayAuthenticatedScreen || getStatus().displayFrChallengeScreen != null || getStatus().displayPinGranted
    )

/**
 * The text is the failed-screen message or an empty string, and visible is hard-coded to false
 * here.
 */
val AuthenticationViewModel.errorToastState: ToastState
    get() = ToastState(getStatus().displayFailedScreen.orEmpty(), false)

val AuthenticationViewModel.numberInputState: NumberInputUiState
    get() = getStatus().let { NumberInputUiState(it.displayCloseKeyboard, it.displayEnterNumMatchText) }

val AuthenticationViewModel.selectedNumber: SelectedNumber
    get() = SelectedNumber(getOverlayState().numberInProcess)

val AuthenticationViewModel.titleText: String
    get() = getTitleText()

val AuthenticationViewModel.mapState: MapState
    get() = MapState(R.string.map_image)

/**
 * The map placeholder shows until the map has rendered, and approve availability comes from the
 * number-matching yes-button flag.
 */
val AuthenticationViewModel.screenState: ScreenUiState
    get() = getScreenState().let {
        ScreenUiState(
            buttonsEnabled = it.buttonActive,
            approveEnabled = it.nmYesButtonActive,
            mapVisible = it.isAuthInfoEnabled,
            mapBitmap = it.map,
            mapPlaceholderVisible = !it.mapRendered,
            locationText = it.locationInfo,
            deviceText = it.sourceInfo,
        )
    }

fun AuthenticationViewModel.orgNameText(): String = getOrgName()

fun AuthenticationViewModel.appNameText(): String = getSpName()

fun AuthenticationViewModel.orgImageText(): String? = getOrgImage()

fun AuthenticationViewModel.orgIconPlaceholder(): Int? = getOrgIconPlaceholder()

/**
 * Retry restarts the same authentication rather than finishing the screen.
 */
fun AuthenticationViewModel.retry() = restartAuthentication()

fun AuthenticationViewModel.expire() = onFinish()

/** The location screen was left: the authentication goes on. */
fun AuthenticationViewModel.requestLocation() = restartAuthentication()

/** The location permission was asked for (system dialog or settings): restart when back. */
fun AuthenticationViewModel.dismissLocationRequest() = setResumePending(true)

/**
 * Approve on the number-input screen finishes number entry; deny sends the number-input deny
 * event.
 */
fun AuthenticationViewModel.approveAction() = onVerificationEvent(NumberInputEvent.NumberFinished)

fun AuthenticationViewModel.denyAction() = onVerificationEvent(NumberInputEvent.DenyClicked)

/**
 * Both buttons go through onTransactionEvent, the same path the approval dialog's Confirm uses.
 */
fun AuthenticationViewModel.handleNumberMatchAction(action: NumberMatchAction) = when (action) {
    NumberMatchAction.Allow -> onTransactionEvent(AuthenticationEvent.ApproveClicked)
    NumberMatchAction.Deny -> onTransactionEvent(AuthenticationEvent.DenyClicked)
}

fun AuthenticationViewModel.handleApprovalDialogAction(action: ApprovalDialogAction) = when (action) {
    ApprovalDialogAction.Confirm -> onTransactionEvent(AuthenticationEvent.ApproveClicked)
    // Cancel calls onCancel and sends no deny event.
    ApprovalDialogAction.Cancel -> onCancel()
}

/** Closing a status dialog: the denied one sends the deny, the others close the screen. */
fun AuthenticationViewModel.handleScreenState(state: AuthScreenState) = when (state) {
    // Only Denied goes through the denied-view handler; every other state reports a status type
    // through onStatusMessageEvent.
    AuthScreenState.Denied -> onDeniedViewEvent(AuthenticationUserEvent.UserClickedClose)
    AuthScreenState.Blocked -> onStatusMessageEvent(AuthenticationStateType.BLOCKED)
    AuthScreenState.Canceled -> onStatusMessageEvent(AuthenticationStateType.CANCELED)
    AuthScreenState.DeviceChanged -> onStatusMessageEvent(AuthenticationStateType.DEVICE_CHANGED)
    AuthScreenState.Expired -> onStatusMessageEvent(AuthenticationStateType.EXPIRED)
    AuthScreenState.Timeout -> onStatusMessageEvent(AuthenticationStateType.TIMED_OUT)
    // A biometrics lockout is reported as ERROR.
    AuthScreenState.Error, AuthScreenState.BiometricsLockout -> onStatusMessageEvent(AuthenticationStateType.ERROR)
    AuthScreenState.Authenticated -> onStatusMessageEvent(AuthenticationStateType.AUTHENTICATED)
}
