/*
 * Builds a set of full-screen status messages, one composable per outcome, each of which hands an
 * icon drawable, a title string resource, a test tag, an optional body slot and an actions slot to
 * statusMessage. Bodies come from bodyCommon, or from TextWithBoldPart when part of the text must
 * be bold, and actions come from primaryButtonContent or lightButtonContent. Every callback
 * parameter defaults to an empty lambda, so a caller may omit any action. TextWithBoldPart is the
 * only function here that keeps state across recompositions; DeniedView adds animated fading
 * driven by its showReport flag.
 */
package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppDimens
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.bodyTextStyle

/**
 * Shows the caller's body text under the timeout title; the single close button forwards to
 * timeOutActionResponse, which is called through a wrapping lambda rather than passed directly.
 */
@Composable
fun TimeOutView(body: String, timeOutActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_timed_out,
        titleResId = R.string.timeout_title,
        testTag = "authTimeout",
        bodyContent = { bodyCommon(body, testTag = "authTimeout") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "authTimeout",
                onClick = { timeOutActionResponse() }
            )
        }
    )
}


/**
 * Emits the two buttons straight into whatever layout scope the caller provides, with no enclosing
 * Row or Column, so their arrangement depends on the caller.
 */
@Composable
fun TwoButtonsContent(
    testTag: String,
    textResourceLeft: Int,
    textResourceRight: Int,
    leftActionResponse: NoWarningFunApp = { },
    rightActionResponse: NoWarningFunApp = { },
) {
    // Both buttons get testTag plus a suffix, "First" or "Second", so tests can tell them apart.
    // The first button shows textResourceRight and runs leftActionResponse; the second shows
    // textResourceLeft and runs rightActionResponse. The caller pairs its labels and actions so.
    primaryButtonContent(
        textResourceId = textResourceRight,
        testTag = testTag + "First",
        isButtonEnabled = true,
        onClick = leftActionResponse
    )
    // Gap between the two buttons uses AppDimens.spacing, whereas DeniedView separates its buttons
    // with Dimens2.spacing.
    Spacer(Modifier.size(AppDimens.spacing))
    lightButtonContent(
        textResId = textResourceLeft,
        testTag = testTag + "Second",
        onClick = rightActionResponse
    )
}

/**
 * Same single close-button layout as TimeOutView, but with the error icon and error title for an
 * expired request.
 */
@Composable
fun AuthExpiredView(body: String, onActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_error,
        titleResId = R.string.title_error,
        testTag = "authExpired",
        bodyContent = { bodyCommon(body, testTag = "authExpired") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "authExpired",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * The body text depends on whether a fail reason is present; the close button is explicitly kept
 * enabled.
 */
@Composable
fun VerifyErrorView(failReason: String?, onActionResponse: NoWarningFunApp = { }) {
    // A non-null failReason is inserted as a format argument into verify_failed_body; a null one
    // falls back to the fixed verify_failed_body_new text, so the screen never shows an empty
    // reason slot.
    val messageText = failReason?.let { stringResource(R.string.verify_failed_body, it) }
        ?: stringResource(R.string.verify_failed_body_new)
    statusMessage(
        R.drawable.status_error,
        titleResId = R.string.error,
        testTag = "verifyError",
        bodyContent = {
            bodyCommon(
                msg = messageText,
                testTag = "verifyError"
            )
        },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "verifyError",
                isButtonEnabled = true,
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Passing null for bodyContent leaves the screen with only the success icon, the title and the
 * close button.
 */
@Composable
fun AuthenticatedView(onActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_success,
        titleResId = R.string.authenticated_title,
        testTag = "authenticated",
        bodyContent = null,
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "authenticated",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Unlike most screens here, the body is a fixed string resource, so the caller only supplies the
 * close action.
 */
@Composable
fun VerifySubmittedView(onActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_success,
        titleResId = R.string.verify_success_title,
        testTag = "verifySuccess",
        bodyContent = {
            bodyCommon(
                stringResource(R.string.verify_success_body),
                testTag = "verifySuccess"
            )
        },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "verifySuccess",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * The enabled flag is passed to the close button as isButtonEnabled, letting the caller keep the
 * screen visible while blocking dismissal; it defaults to true.
 */
@Composable
fun BiometricsBlockedView(
    enabled: Boolean = true,
    onActionResponse: NoWarningFunApp = { },
) {
    statusMessage(
        R.drawable.status_blocked,
        titleResId = R.string.pin_blocked_title,
        testTag = "biometricsBlocked",
        bodyContent = {
            bodyCommon(
                stringResource(R.string.pin_blocked_desc),
                testTag = "biometricsBlocked"
            )
        },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "biometricsBlocked",
                isButtonEnabled = enabled,
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Shares the blocked icon and pin_blocked_title with BiometricsBlockedView but shows
 * caller-supplied body text and a different test tag.
 */
@Composable
fun BlockedView(body: String, onActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_blocked,
        titleResId = R.string.pin_blocked_title,
        testTag = "authBlocked",
        bodyContent = { bodyCommon(body, testTag = "authBlocked") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "authBlocked",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Shows the cancel title with the caller's message and one close button; triggerSecondButton
 * decides whether a second action is also wired up.
 */
@Composable
fun CanceledView(
    msg: String,
    triggerSecondButton: Boolean = false,
    onActionResponse: NoWarningFunApp = { },
) {
    statusMessage(
        R.drawable.status_canceled,
        titleResId = R.string.title_canceled,
        testTag = "authCanceled",
        bodyContent = { bodyCommon(msg, testTag = "authCanceled") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "authCanceled",
                secondButtonActionResponse = onActionResponse.takeIf {
                    // takeIf yields onActionResponse only when triggerSecondButton is true and
                    // null otherwise, so by default secondButtonActionResponse is null and onClick
                    // remains the only action.
                    triggerSecondButton
                },
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Single close-button screen for a changed-device outcome, with the body text supplied by the
 * caller.
 */
@Composable
fun ChangedDeviceView(msg: String, onActionResponse: NoWarningFunApp = { }) {
    statusMessage(
        R.drawable.status_device_changed,
        titleResId = R.string.auth_device_changed_title,
        testTag = "authChangeDevice",
        bodyContent = { bodyCommon(msg, testTag = "authChangeDevice") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "authChangeDevice",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Shows a denial message with an optional report button above a close button; switching showReport
 * to false fades out both the body text and the report button over 500 ms.
 */
@Composable
fun DeniedView(
    showReport: Boolean = true,
    viewReplyRequester : Boolean = true,
    onReportResponse: NoWarningFunApp = { },
    onCloseResponse:  NoWarningFunApp = { },
) {
    // Animates between 1 and 0 whenever showReport changes, over the same 500 ms as the report
    // button's exit fade, so the body and the button disappear together.
    val alpha by animateFloatAsState(
        if (showReport) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = ""
    )

    statusMessage(
        R.drawable.status_blocked,
        titleResId = R.string.auth_denied_title,
        testTag = "authDenied",
        bodyContent = {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .graphicsLayer { this@graphicsLayer.alpha = alpha },
                contentAlignment = Alignment.TopStart
            ) {
                // Formats auth_denied_body with the report_fraud string and bolds that inserted
                // phrase; because the alpha is applied through graphicsLayer, the text keeps its
                // layout space even when fully transparent.
                TextWithBoldPart(
                    R.string.auth_denied_body, R.string.report_fraud,
                    "authDenied"
                )
            }
        },
        actionsContent = {
            AnimatedVisibility(
                visible = showReport,
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 500)
                )
            ) {
                // Inside AnimatedVisibility this button stays composed while its fade-out runs and
                // is then removed from layout; the Spacer after it remains, so the gap above the
                // close button is kept.
                primaryButtonContent(
                    textResourceId = R.string.report,
                    testTag = "authDeniedReport",
                    onClick = onReportResponse
                )
            }
            Spacer(Modifier.size(Dimens2.spacing))
            primaryButtonContent(
                modifier = Modifier.height(Dimens2.buttonHeight),
                textResourceId = R.string.close,
                testTag = "authDeniedSecond",
                isButtonEnabled = viewReplyRequester,
                onClick = onCloseResponse
            )
        }
    )
}

/**
 * The close button always calls onActionResponse; setting showClose to true also passes the same
 * callback as secondButtonActionResponse, and otherwise that argument is null.
 */
@Composable
fun ErrorView(
    error: String,
    showClose: Boolean = false,
    onActionResponse: NoWarningFunApp = { }
) {
    statusMessage(
        R.drawable.status_error,
        titleResId = R.string.error,
        testTag = "errorStatus",
        bodyContent = { bodyCommon(error, testTag = "errorStatus") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "errorStatus",
                secondButtonActionResponse = onActionResponse.takeIf { showClose },
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Single close-button failure screen; unlike ErrorView it never passes a
 * secondButtonActionResponse.
 */
@Composable
fun FailedView(
    error: String,
    onActionResponse: NoWarningFunApp = { }
) {
    statusMessage(
        R.drawable.status_error,
        titleResId = R.string.failed_title,
        testTag = "authFailed",
        bodyContent = { bodyCommon(error, testTag = "authFailed") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "authFailed",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * The screen and its button use the "authenticated" test tag, the same one AuthenticatedView uses,
 * while the body carries its own separate tag.
 */
@Composable
fun FrChallengeView(
    msg: String,
    onActionResponse: NoWarningFunApp = { }
) {
    statusMessage(
        R.drawable.status_number_sent,
        titleResId = R.string.fr_number_sent_title,
        testTag = "authenticated",
        bodyContent = {
            bodyCommon(msg, testTag = "braleDexStatusChallengeSuccess")
        },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close,
                testTag = "authenticated",
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Always passes a secondButtonActionResponse, and both it and onClick run the same
 * onActionResponse.
 */
@Composable
fun PairingFailedView(
    error: String,
    onActionResponse: NoWarningFunApp = { }
) {
    statusMessage(
        R.drawable.status_error,
        titleResId = R.string.failed_title,
        testTag = "pairingFailed",
        bodyContent = { bodyCommon(msg = error, testTag = "pairingFailed") },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "pairingFailed",
                secondButtonActionResponse = { onActionResponse() },
                onClick = { onActionResponse() }
            )
        }
    )
}

/**
 * Uses creds_toast_success as the title and creds_toast_body as the body; like PairingFailedView,
 * both button actions invoke onActionResponse.
 */
@Composable
fun ShareCredsSuccessView(
    onActionResponse: NoWarningFunApp = { }
) {
    statusMessage(
        R.drawable.status_success,
        titleResId = R.string.creds_toast_success, testTag = "credsStatusSuccess",
        bodyContent = {
            bodyCommon(
                stringResource(R.string.creds_toast_body), testTag = "credsStatusSuccess"
            )
        },
        actionsContent = {
            primaryButtonContent(
                textResourceId = R.string.close, testTag = "credsStatusSuccess",
                secondButtonActionResponse = { onActionResponse() },
                onClick = { onActionResponse() })
        }
    )
}

/**
 * Shows a string resource whose format argument is another string resource, with that inserted
 * phrase in bold. If the bold phrase wraps across two lines, the text is rewritten once so the
 * phrase starts on a fresh line. The rewritten text lives in remembered state, which triggers a
 * second layout pass.
 */
@Composable
fun TextWithBoldPart(textResId: Int, boldPartResId: Int, testTag: String) {
    // Unformatted template, used only as the upper bound in the layout check below; the displayed
    // text is the formatted one.
    val textRes = stringResource(textResId)
    val boldPart = stringResource(boldPartResId)
    val text = stringResource(textResId, boldPart)
    // Remembered without keys, so a later change to textResId or boldPartResId does not reset it;
    // it starts as the formatted text and may be replaced by the line-broken version.
    val localText = remember {
        mutableStateOf(text)
    }


    // Case-sensitive search for the first occurrence of the bold phrase in the formatted text; the
    // result is -1 when the phrase is absent.
    val startIndex = text.indexOf(boldPart, 0, false)
    // Plain local, not remembered, so it resets on every recomposition and guards only the layout
    // callbacks of one composition.
    var line = false
    val lineBreak = remember {
        mutableStateOf(false)
    }

    // Bold span covers startIndex until startIndex + boldPart.length, measured on the original
    // text; replacing one character with a newline keeps the length, so the same range still fits
    // localText.
    val result = AnnotatedString(
        localText.value,
        spanStyles = listOf(
            AnnotatedString.Range(
                SpanStyle(
                    fontWeight = FontWeight.Bold,
                ),
                start = startIndex,
                end = startIndex + boldPart.length
            )
        )
    )
    Text(
        result, modifier = Modifier.fillMaxWidth().semantics {
            this.testTag = testTag + "Body"
            this.text = AnnotatedString(localText.value)
        }, onTextLayout = { result ->
            if (startIndex >= 0 && startIndex < textRes.length) {
                val aLine = result.getLineForOffset(startIndex)
                val bLine = result.getLineForOffset(startIndex + boldPart.length - 1)
                lineBreak.value = aLine != bLine
                // When the bold part wraps, break the line right before it (only once)
                if (lineBreak.value && !line) {
                    val newChar = "\n"
                    val stringBuilder = StringBuilder(text)
                    // The character just before the phrase, the space at index 3 in the example,
                    // becomes a newline, giving "Tap\nReport fraud now". The edit starts from the
                    // original text rather than localText, so it cannot stack, and on the next
                    // layout the phrase fits on one line, so lineBreak turns false and no further
                    // edit happens.
                    stringBuilder.setCharAt(startIndex - 1, newChar[0])
                    localText.value = stringBuilder.toString()
                    line = true
                }
            }
        },
        style = MaterialTheme.typography.bodyTextStyle
    )
}
