/*
 * Renders the first manual-authentication step: an image, a title, a description, a scan button
 * and an enter-key button, or a blocked view when biometrics are locked out. ManualAuthFirstScreen
 * reads state from ManualAuthFirstViewModel and forwards button taps to it as ManualAuthFirstEvent
 * values. HandleSideEffects watches lifecycle, keyboard-close requests and pending navigation, and
 * routes navigation through the shared ManualAuthViewModel. HandleBiometrics reacts to each
 * biometric state emitted by the view model, but only once the lifecycle is at least RESUMED.
 * Depending on that state, it shows the biometric dialog or the device-credential screen, or it
 * resumes or clears the pending authentication.
 */
package com.teltatec.v2.ui.screens.manualAuth.first

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.withStateAtLeast

import com.alveria.biometrics.AndroidBiometricsHelper
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.customTextButton
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.BiometricsBlockedView
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.screens.manualAuth.BiometricState
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroBodyNew
import com.teltatec.v2.ui.theme.getAstroTitle

import timber.log.Timber

@Composable
fun ManualAuthFirstScreen(
    manualAuthViewModel: ManualAuthViewModel,
    manualAuthFirstViewModel: ManualAuthFirstViewModel = hiltViewModel(),
    onBackClick: () -> Unit
) {
    // State is read on each composition. biometricsBlocked picks which UI is shown, and navigateTo
    // drives navigation inside HandleSideEffects.
    val manualAuthFirstState = manualAuthFirstViewModel.getUiState()

    // Called before the blocked/normal branch so that lifecycle, biometric and navigation effects
    // stay active whichever UI is shown.
    HandleSideEffects(manualAuthViewModel, manualAuthFirstViewModel, manualAuthFirstState, { manualAuthViewModel.navigate(it) }, onBackClick)

    // navigator supplies both the string and drawable resources for this screen and the scanAction
    // route used when a keyboard-close request arrives.
    val uiModel = manualAuthFirstViewModel.navigator

    // Once biometrics are blocked, the only action offered is leaving the screen through
    // onBackClick.
    if (manualAuthFirstState.biometricsBlocked) {
        BiometricsBlockedView(false, onActionResponse = {
            onBackClick()
        })
    } else {
        // The Scaffold's padding values are passed down so the content is not drawn under the app
        // bar.
        Scaffold(topBar = {
            appBar(
                icon = painterResource(R.drawable.chevron_right),
                iconDescription = stringResource(R.string.back),
                title = stringResource(uiModel.toolbarTitleRes),
                iconAction = { onBackClick() }
            )
        }, content = { paddingValues ->
            ScreenContent(
                modifier = Modifier.padding(paddingValues),
                manualAuthFirstUiModel = uiModel,
                onEvent = manualAuthFirstViewModel::onEvent
            )
        })
    }
}

@Composable
fun ScreenContent(
    modifier: Modifier,
    manualAuthFirstUiModel: ManualAuthFirstResources,
    onEvent: (ManualAuthFirstEvent) -> Unit
    ) {
    // testTagsAsResourceId exposes the testTag strings below as resource IDs for UI automation.
    // SpaceBetween pushes the image block to the top and the text and button block to the bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all height left after the bottom column is measured, so the
        // image is centred in the free space.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = manualAuthFirstUiModel.imageRes,
                contentDescriptionRes = manualAuthFirstUiModel.altTitleRes,
                testTag = "manualAuthFirstMainImage",
                size = dimensionResource(R.dimen.main_image)
            )

        }
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens2.screenHorizontalPadding, vertical = 0.dp)
                .padding(top = Dimens2.contentTopPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(manualAuthFirstUiModel.titleRes),
                modifier = Modifier.testTag("manualAuthFirstMainTitle"),
                style = getAstroTitle(MaterialTheme.typography)
            )

            Text(
                text = stringResource(manualAuthFirstUiModel.descriptionRes),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.title_bottom_padding))
                    .testTag("manualAuthFirstSubtitle"),
                style = getAstroBodyNew(MaterialTheme.typography)
            )

            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.text_and_button_padding)))
            // The buttons only emit events. The view model decides what follows, typically by
            // setting navigateTo, which HandleSideEffects then acts on.
            customTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(manualAuthFirstUiModel.scanRes),
                testTag = "manualAuthFirstScanButton",
                onClick = { onEvent(ManualAuthFirstEvent.Scan) }
            )

            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.main_buttons_padding)))
            customTextButtonWithBorder(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(manualAuthFirstUiModel.enterKeyTitleRes),
                testTag = "manualAuthFirstEnterKeyButton",
                onClick = { onEvent(ManualAuthFirstEvent.EnterCode) }
            )
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.bottom_padding)))
        }
    }
}

@Composable
fun HandleSideEffects(
    manualAuthViewModel: ManualAuthViewModel,
    manualAuthFirstViewModel: ManualAuthFirstViewModel,
    state: ManualAuthFirstState,
    onNavigate: (ManualAuthNavigationRoutes) -> Unit,
    onBackClick: () -> Unit
) {
    // With enabled = false this handler never intercepts back presses, so system back falls
    // through to the default dispatcher behaviour.
    BackHandler(enabled = false) {
        onBackClick()
    }

    // When the host lifecycle reaches onDestroy, the shared ManualAuthViewModel state is reset.
    observeLifecycleEvents(
        onDestroy = {
            manualAuthViewModel.resetState()
        }
    )

    HandleBiometrics(manualAuthFirstViewModel, onBackClick)

    // observeAsState starts as null until the LiveData emits. The effect is keyed on the value, so
    // it reruns only when the value changes; two consecutive true emissions trigger one
    // navigation.
    val closeKeyboard by manualAuthViewModel.requestCloseKeyboard.observeAsState()
    LaunchedEffect(closeKeyboard) {
        if (closeKeyboard == true) {
            manualAuthViewModel.navigate(manualAuthFirstViewModel.navigator.scanAction)
        }
    }

    // Reset clears navigateTo after navigating. The key then goes back to null, so emitting
    // the same route later changes the key and navigates again.
    LaunchedEffect(state.navigateTo) {
        if (state.navigateTo != null) {
            onNavigate(state.navigateTo)
            manualAuthFirstViewModel.onEvent(ManualAuthFirstEvent.Reset)
        }
    }
}

@Composable
fun HandleBiometrics(manualAuthFirstViewModel: ManualAuthFirstViewModel, onBackClick: () -> Unit) {
    // The launcher is registered during composition so it can be launched later from the effect.
    // RESULT_OK from the credential screen resumes the pending auth; any other result, such as
    // cancel, leaves the screen.
    val credentialsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                manualAuthFirstViewModel.resumePendingAuth()
            } else {
                onBackClick()
            }
        }

    val context = LocalContext.current
    // This is null when the host activity is not a FragmentActivity, in which case the
    // NOT_PRESENTED branch shows nothing.
    val activity = LocalActivity.current as? FragmentActivity
    val lifecycleOwner = LocalLifecycleOwner.current

    val biometricState by manualAuthFirstViewModel.getBiometricState().observeAsState()
    LaunchedEffect(biometricState) {
        // The initial null from observeAsState is ignored. Because the effect is keyed on
        // biometricState, a new state cancels any block still waiting below.
        val state = biometricState ?: return@LaunchedEffect
        // This suspends until the screen is RESUMED, so dialogs and intents are not started while
        // the screen is in the background; they run once it returns to the foreground.
        lifecycleOwner.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
            Timber.i("biometricsStatesObserver - state: %s", state)
            when (state) {
                BiometricState.BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK -> {
                    val manager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    // KeyguardManager returns null when no secure lock screen is set, and then
                    // nothing is launched.
                    manager.createConfirmDeviceCredentialIntent(null, null)?.let { intent ->
                        credentialsLauncher.launch(intent)
                    }
                }
                BiometricState.BIOMETRIC_STATE_NOT_PRESENTED -> {
                    activity?.run {
                        // The outcome of the dialog is delivered to the view model's
                        // biometricsCallback.
                        AndroidBiometricsHelper
                            .getInstance()
                            .showBiometricsDialog(
                                this, true, true,
                                manualAuthFirstViewModel.biometricsCallback
                            )
                    }
                }

                // Lockout flips biometricsBlocked through the view model, which switches
                // ManualAuthFirstScreen to BiometricsBlockedView.
                BiometricState.BIOMETRIC_STATE_ERROR_LOCKOUT -> {
                    manualAuthFirstViewModel.onBiometricsBlocked()
                }

                // A cancelled or failed prompt drops the pending auth instead of resuming it.
                BiometricState.BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED -> {
                    manualAuthFirstViewModel.clearBiometricPending()
                }
                else -> {
                    // Every BiometricState value not matched above resumes the pending
                    // authentication.
                    manualAuthFirstViewModel.resumePendingAuth()
                }
            }
            // This runs after every branch, including lockout and cancel, so loading is set to
            // true for any non-null state.
            manualAuthFirstViewModel.setLoading(true)
        }
    }
}
