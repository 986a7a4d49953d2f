/*
 * Renders the manual-authentication screen, which shows a one-time passcode and runs the biometric
 * check that gates it. ManualAuthScreen first installs HandleSideEffects. That function passes the
 * incoming otp and biometrics flag to ManualAuthOtpViewModel and reacts to its biometricState and
 * biometricsRequested LiveData: it shows the biometrics dialog, launches the credential fallback
 * or finishes the activity. The view model's state then chooses between a blocked view and a
 * Scaffold. The Scaffold's ScreenContent lays out a title, a tappable circle holding the code and
 * a Done button. Layout actions reach the view model as ManualAuthOtpEvent values through onEvent,
 * plus a pressed flag through setClicked that restyles the circle.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.util.AppUtils
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.ui.components.BiometricsBlockedView
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.screens.manualAuth.BiometricState
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.ThemeDimens2
import com.teltatec.v2.ui.theme.astroAuthColorFactory
import com.teltatec.v2.ui.theme.astroManualAuthOtp
import com.teltatec.v2.ui.theme.astroTapToCopy
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Wait in milliseconds before the biometrics dialog is shown for BIOMETRIC_STATE_NOT_PRESENTED.
 */
private const val delayMillis = 300L

@Composable
fun ManualAuthScreen(
    viewModel: ManualAuthOtpViewModel = hiltViewModel(),
    biometricsRequested: Boolean = false,
    otp: String? = null,
) {
    // Side effects are installed before the branch below, so they keep running whether the blocked
    // view or the OTP layout is shown.
    HandleSideEffects(viewModel, biometricsRequested, otp)

    val state = viewModel.state
    if (state.biometricsBlocked) {
        // Keyed on viewModel so the same lambda instance is reused across recompositions until the
        // view model changes.
        val onPrimaryEvent = remember(viewModel) {
            {
                viewModel.onEvent(
                    ManualAuthOtpEvent.UserClickedOnDone
                )
            }
        }
        // The blocked view's primary action sends the same UserClickedOnDone event as the Done
        // button in the normal layout.
        BiometricsBlockedView(false, onPrimaryEvent)
    } else {
        Scaffold(topBar = {
            appBar(stringResource(viewModel.stateHolder.titleRes))
        }) { innerPadding ->
            ScreenContent(
                modifier = Modifier.padding(innerPadding),
                resources = viewModel.stateHolder,
                state = state,
                onEvent = viewModel::onEvent,
                onOtpLongClick = viewModel::setClicked
            )
        }
    }
}

@Composable
internal fun OtpScreenButton(
    resources: ManualAuthOtpResources,
    onEvent: (ManualAuthOtpEvent) -> Unit,
) {
    // testTagsAsResourceId exposes the testTag below as a view resource id, so UI automation
    // outside Compose can find the button.
    customTextButtonWithBorder(
        modifier = Modifier.semantics(mergeDescendants = false) {
            testTagsAsResourceId = true
        }
            .padding(bottom = dimensionResource(id = R.dimen.bottom_padding))
            .fillMaxWidth(),
        text = stringResource(resources.doneRes),
        testTag = "manualAuthOtpDoneButton",
        onClick = { onEvent(ManualAuthOtpEvent.UserClickedOnDone) },
    )
}

@Composable
fun ScreenContent(
    modifier: Modifier,
    resources: ManualAuthOtpResources,
    state: ManualAuthOtpState,
    onEvent: (ManualAuthOtpEvent) -> Unit,
    onOtpLongClick: (Boolean) -> Unit,
) {
    // Render nothing unless the OTP view should be shown
    if (!state.showOtpView) return
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) {
                testTagsAsResourceId = true
            }
            .fillMaxSize()
            .padding(horizontal = ThemeDimens2.screenHorizontalPadding(), vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weights 9, 3 and 16 split the leftover height in 28 parts: 9/28 above the title,
        // 3/28 between title and circle, 16/28 between circle and button.
        Spacer(Modifier.weight(9f))
        Text(
            stringResource(resources.vpnAuthCodeRes),
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    testTagsAsResourceId = true
                }
                .testTag("manualAuthOtpMainTitle"),
            style = MaterialTheme.typography.astroAuthColorFactory(
                R.dimen.home_one_time_title_text_size,
                R.dimen.home_one_time_title_line_height,
                AppColors.titleTextColor()
            )
        )
        Spacer(Modifier.weight(3f))
        CustomCircularProgressIndicator(resources, state, onEvent, onOtpLongClick)
        Spacer(Modifier.weight(16f))
        OtpScreenButton(resources, onEvent)
    }
}

@Composable
fun TextFieldOtpValue(
    modifier: Modifier, otpToPresent: String
){
    Text(
        text = otpToPresent,
        modifier = modifier,
        style = MaterialTheme.typography.astroManualAuthOtp
    )
}

@Composable
fun TextFieldTapToCopy(
    modifier: Modifier,
    resources: ManualAuthOtpResources
){
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // The tap-to-copy hint is removed from the accessibility tree. Screen readers get
                // the copy label from the circle image's contentDescription instead.
                hideFromAccessibility()
                testTagsAsResourceId = true
            }
            .testTag("manualAuthTapToCopyValue"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(resources.copyIconRes),
            contentDescription = "",
            modifier = Modifier.testTag("manualAuthTapToCopyValue_image")
        )
        Text(
            text = stringResource(resources.copyRes),
            modifier = Modifier.testTag("manualAuthTapToCopyValue_text")
                .padding(start = 5.dp),
            style = MaterialTheme.typography.astroTapToCopy
        )
    }
}

@Composable
fun TimeCircleProgressBackground(
    modifier: Modifier,
    resources: ManualAuthOtpResources,
    isClicked: Boolean
){
    // When pressed, the image switches to the clicked shadow drawable and gains 10dp of bottom
    // padding inside the same 268dp box. This nudges the artwork up as press feedback, because the
    // clickable has no ripple indication.
    Image(
        modifier = modifier
            .size(268.dp)
            .padding(bottom = if (isClicked) 10.dp else 0.dp),
        painter = painterResource(if (isClicked) resources.circleShadowClickedRes else resources.circleShadowRes),
        contentDescription = stringResource(resources.copyPasscodeRes)
    )
}

@Composable
fun CustomCircularProgressIndicator(
    resources: ManualAuthOtpResources,
    state: ManualAuthOtpState,
    onEvent: (ManualAuthOtpEvent) -> Unit,
    onOtpLongClick: (Boolean) -> Unit,
) {
    // The same interaction source is handed to clickable below and collected here, so one gesture
    // both reports press state and can trigger the copy click.
    val interactionSource = remember { MutableInteractionSource() }

    LaunchedEffect(interactionSource) {
        // Press reports true; Release and Cancel both report false, so the pressed look is undone
        // whether the finger lifts or the gesture is cancelled. Other interaction types are
        // ignored.
        interactionSource.interactions.collect {
            when (it) {
                is PressInteraction.Press -> onOtpLongClick(true)
                is PressInteraction.Release -> onOtpLongClick(false)
                is PressInteraction.Cancel -> onOtpLongClick(false)
            }
        }
    }
    Box(
        modifier = Modifier.semantics(mergeDescendants = false) {
            testTagsAsResourceId = true
        } .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                onEvent(ManualAuthOtpEvent.UserClickedOnCopyOtpToClipBoard)
            }
        ),
contentAlignment = Alignment.TopStart) {
        // The background is drawn first, so the code and the hint inside ConstraintLayout paint on
        // top of it.
        TimeCircleProgressBackground(Modifier.align(alignment = Alignment.Center), resources, state.isClicked)
        ConstraintLayout (
            modifier = Modifier.align(alignment = Alignment.Center)
        ){
            val(textOtpCode, textTapToCopy) = createRefs()
            // Top and bottom are both linked to parent.top, so the code is vertically centred on
            // the layout's top edge, not inside it.
            TextFieldOtpValue(
                Modifier.constrainAs(
                    ref = textOtpCode,
                    constrainBlock = {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                ).testTag("manualAuthOtpValue"),
                state.otpToPresent
            )
            // The hint is constrained between the parent's top edge and the top of the code, so it
            // sits directly above the code.
            TextFieldTapToCopy(
                Modifier.constrainAs(

                    ref = textTapToCopy,
                    constrainBlock = {
                        top.linkTo(parent.top)
                        bottom.linkTo(textOtpCode.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                ),
                resources
            )
        }
    }
}
@Composable
fun HandleSideEffects(
    viewModel: ManualAuthOtpViewModel,
    biometricsRequested: Boolean,
    otp: String?
) {
    // UI event handling
    LaunchedEffect(biometricsRequested) {
        if (biometricsRequested)
            viewModel.onBiometricsRequested()
        else viewModel.startBiometricAuth()
    }
    LaunchedEffect(otp) {
        // A null string is emitted on the event bus before the new otp reaches the view model. The
        // effect re-runs each time the otp argument changes, including to null.
        PingIdEventBus.emitString(null)
        viewModel.onOtpReceived(otp)
    }
    val activity = LocalActivity.current
    val state by viewModel.biometricState.observeAsState()
    // Starts as false until the LiveData delivers a value, so the activity is not finished on
    // first composition.
    val biometricsRequestedState by viewModel.biometricsRequested.observeAsState(false)
    val launcher = rememberLauncherForActivityResult(
        contract = object : ActivityResultContract<Int, Boolean>() {
            // The Int input is ignored, so the 103 passed to launch further down has no effect on
            // the Intent that is built.
            override fun createIntent(context: Context, input: Int) =
                AppUtils.getBiometricsFallbackToCredentialsIntent()
            // Any result code other than RESULT_OK, including a cancelled or back-pressed
            // credential screen, counts as failure.
            override fun parseResult(resultCode: Int, intent: Intent?) =
                resultCode == Activity.RESULT_OK
        },
        onResult = { success ->
            if (!success) {
                // A failed or cancelled credential check closes the activity. A success restarts
                // biometric authentication.
                activity?.finish()
            } else {
                viewModel.startBiometricAuth()
            }
        }
    )
    LaunchedEffect(biometricsRequestedState) {
        if (biometricsRequestedState) {
            activity?.finish()
        }
    }
    // Keyed on the observed biometric state, so each new value cancels the previous run. If the
    // state changes during the 300ms delay, that dialog is never shown. A null state, before any
    // value arrives, falls to the empty else branch.
    LaunchedEffect(state) {
        when (state) {
            BiometricState.BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED -> {
                Timber.d("Biometrics failed")
                activity?.finish()
            }

            BiometricState.BIOMETRIC_STATE_ERROR_LOCKOUT -> {
                // Lockout is not shown as a dialog here; the view model is told to block
                // biometrics.
                viewModel.blockBiometrics()
            }

            BiometricState.BIOMETRIC_STATE_NOT_PRESENTED -> {
                Timber.d("Biometrics delayed for FACE")
                delay(delayMillis)
                activity?.let {
                    // The cast requires the hosting activity to be a FragmentActivity. The dialog
                    // reports back through viewModel.biometricsCallback, which feeds the next
                    // biometricState values.
                    AndroidBiometricsHelper.getInstance().showBiometricsDialog(
                        it as FragmentActivity,
                        false,
                        true,
                        viewModel.biometricsCallback
                    )
                }
            }

            BiometricState.BIOMETRIC_STATE_SUCCESS -> {
                // On success, biometric authentication is started again through the view model
                // instead of the OTP being revealed here.
                viewModel.startBiometricAuth()
            }

            BiometricState.BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK -> {
                Timber.i("onBiometricsFallbackToCredentials started")
                // Starts the credential fallback. Its outcome returns through the launcher's
                // onResult above.
                launcher.launch(103)
            }

            else -> {}
        }
    }
    BackHandler(enabled = false) {
        activity?.finish()
    }

}
