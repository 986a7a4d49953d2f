/*
 * Holds the dialogs and small overlays the authentication and unpair screens use. Most outcome
 * dialogs only forward to a status view, while DeniedDialog builds its own status message.
 * ApprovalConfirmationDialog splits its enabled state in two. The loading and toast helpers
 * compose nothing when their flag is off.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.teltatec.pingid.R

/*
 * The outcome screens of a pushed authentication under the names the authentication screen uses;
 * each is the status message of StatusMessages.kt that shows the same outcome.
 */

@Composable
fun BiometricsLockoutDialog(onActionResponse: NoWarningFunApp) = BiometricsBlockedView(onActionResponse = onActionResponse)

/**
 * The message and callback are passed on unchanged, and every outcome dialog shares the same
 * callback type.
 */
@Composable
fun RejectedDialog(message: String, onActionResponse: NoWarningFunApp) = FailedView(message, onActionResponse)

@Composable
fun CanceledDialog(message: String, onActionResponse: NoWarningFunApp) =
    CanceledView(message, onActionResponse = onActionResponse)

@Composable
fun ExpiredDialog(message: String, onActionResponse: NoWarningFunApp) = AuthExpiredView(message, onActionResponse)

/**
 * This variant has no message of its own and always shows the blocked-PIN description text.
 */
@Composable
fun BlockedDialog(onActionResponse: NoWarningFunApp) =
    BlockedView(stringResource(R.string.pin_blocked_desc), onActionResponse)

@Composable
fun BlockedMessageDialog(message: String, onActionResponse: NoWarningFunApp) = BlockedView(message, onActionResponse)

/**
 * Unlike its neighbours, this builds the status message directly. The same testTag is used on the
 * screen, the body and the close button.
 */
@Composable
fun DeniedDialog(message: String, onActionResponse: NoWarningFunApp) {
    statusMessage(
        R.drawable.status_blocked,
        titleResId = R.string.auth_denied_title,
        testTag = "authDenied",
        bodyContent = { bodyCommon(message, testTag = "authDenied") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "authDenied",
                onClick = { onActionResponse() }
            )
        }
    )
}

@Composable
fun DeviceChangedDialog(message: String, onActionResponse: NoWarningFunApp) = ChangedDeviceView(message, onActionResponse)

@Composable
fun ErrorDialog(message: String, onActionResponse: NoWarningFunApp) = ErrorView(message, onActionResponse = onActionResponse)

/**
 * Asks the user to confirm an approval. [isEnabled] shows the dialog's buttons as usable,
 * [isButtonEnabled] lets the approve button act (false while the approval is being sent).
 */
@Composable
fun ApprovalConfirmationDialog(
    isEnabled: Boolean,
    isButtonEnabled: Boolean,
    onConfirm: NoWarningFunApp,
    onCancel: NoWarningFunApp
) {
    // Dismissing the dialog from outside also calls onCancel.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(stringResource(R.string.approval_confirm_title)) },
        text = { Text(stringResource(R.string.approval_confirm_body)) },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = isEnabled && isButtonEnabled,
                modifier = Modifier.testTag("approvalConfirm")
            ) { Text(stringResource(R.string.approval_confirm_approve)) }
        },
        dismissButton = {
            TextButton(
                onClick = onCancel,
                enabled = isEnabled,
                modifier = Modifier.testTag("approvalCancel")
            ) { Text(stringResource(R.string.cancel)) }
        }
    )
}

/** A full-width divider under a header, with space above and below it. */
@Composable
fun HeaderDivider(modifier: Modifier = Modifier, topPadding: Dp, bottomPadding: Dp) {
    // The padding is added to the modifier passed in, so any caller modifier is applied before it.
    Divider(modifier = modifier.padding(top = topPadding, bottom = bottomPadding))
}

/** A progress indicator over the screen while [isLoading]. */
@Composable
fun LoadingIndicator(isLoading: Boolean) {
    // When not loading, nothing is composed, so nothing covers the screen.
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize().testTag("loadingIndicator"), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

/** The error toast of the unpair screen, shown while [showToast]. */
@Composable
fun UnpairErrorToast(
    modifier: Modifier = Modifier,
    text: String?,
    testTag: String,
    showToast: Boolean,
    contentDescription: String?
) {
    // Both conditions must hold: showToast true with a null text composes nothing. Visibility is
    // always passed as true, because hiding is done by not composing the toast at all.
    if (showToast && text != null) {
        AstroErrorToast(
            modifier = modifier,
            text = text,
            testTag = testTag,
            visible = true,
            description = contentDescription
        )
    }
}
