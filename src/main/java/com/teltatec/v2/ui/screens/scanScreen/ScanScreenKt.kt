/*
 * Builds the Compose UI for a camera scan screen, driven by the state a ScanViewModel exposes.
 * ScanScreen picks one of three layouts: a pairing-failed view, content under a titled app bar, or
 * bare content. It also turns state flags into the caller's navigation and permission callbacks
 * through keyed effects. ScreenContent chooses between the disabled-camera screen and the live
 * camera, then overlays the progress bar, the no-network bar and the error toast. User actions go
 * back to the view model as ScanEvent values, while starting the camera is left to onStartCamera,
 * which receives the PreviewView.
 */
package com.teltatec.v2.ui.screens.scanScreen

import android.graphics.Bitmap
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.CustomFlexibleImageBox
import com.teltatec.v2.ui.components.customTextButtonWithBorder
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.components.PairingFailedView
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.Dimens2
import com.teltatec.v2.ui.theme.getAstroContentGrey
import com.teltatec.v2.ui.theme.getAstroSubtitleSmallWhite

/**
 * The main scan screen that displays either permission request or camera screen
 * based on the camera permission state
 */
@Composable
fun ScanScreen(
    scanViewModel: ScanViewModel,
    onStartCamera: (PreviewView) -> Unit,
    onPermissionClicked: () -> Unit,
    onNavigate: (destinationId: Int?) -> Unit,
    onNavigateToHome: () -> Unit,
    onBackClick: () -> Unit,
) {
    // uiState is read once per composition. Each LaunchedEffect below is keyed on a single field
    // of it, so an effect restarts only when that field's value changes.
    val uiState = scanViewModel.uiState

    // Handle navigation effects
    LaunchedEffect(uiState.navigateTo) {
        // Reset is sent before navigating. onNavigate still gets the original destination, because
        // the lambda reads the uiState snapshot captured when the effect launched.
        if (uiState.navigateTo != null) {
            scanViewModel.onEvent(ScanEvent.Reset)
            onNavigate(uiState.navigateTo)
        }
    }

    // No event is sent here. The effect fires again only if navigateToHome changes to false and
    // then back to true.
    LaunchedEffect(uiState.navigateToHome) {
        if (uiState.navigateToHome) {
            onNavigateToHome()
        }
    }

    // enableClicked is nullable, so the explicit comparison treats null the same as false: no
    // permission callback.
    LaunchedEffect(uiState.enableClicked) {
        if (uiState.enableClicked == true) {
            onPermissionClicked()
        }
    }

    // The base modifier is shared by both content branches. Under the Scaffold, the inner padding
    // is appended so content stays clear of the app bar.
    val containerModifier = Modifier
        .fillMaxSize()
        .background(AppColors.background())

    val screenTitleRes = scanViewModel.screenTitleRes
    val shouldShowFailedScreen = uiState.displayFailedScreen

    // Branch order matters: a pending failure hides everything else, even when a title is set. A
    // null title means the content is shown with no app bar.
    when {
        shouldShowFailedScreen != null -> {
            // Dismissing the failure view calls hideProgress on the view model.
            PairingFailedView(error = shouldShowFailedScreen) { scanViewModel.hideProgress() }
        }

        screenTitleRes != null -> {
            Scaffold(
                topBar = {
                    appBar(
                        icon = painterResource(R.drawable.chevron_right),
                        iconDescription = stringResource(R.string.back),
                        title = stringResource(screenTitleRes),
                        iconAction = onBackClick
                    )
                }) { innerPadding ->
                ScreenContent(
                    modifier = containerModifier.padding(innerPadding),
                    scanViewModel = scanViewModel,
                    onStartCamera = onStartCamera
                )
            }
        }

        else -> {
            ScreenContent(
                modifier = containerModifier,
                scanViewModel = scanViewModel,
                onStartCamera = onStartCamera
            )
        }
    }
}


/**
 * The two preview annotations render the same screen twice, on a Pixel 4 XL profile and on a fixed
 * 360 by 640 dp canvas.
 */
@Preview(
    name = "PIXEL_4_XL",
    showBackground = true,
    device = "id:pixel_4_xl"
)
@Preview(
    name = "small 360X640",
    showBackground = true,
    widthDp = 360,
    heightDp = 640
)
@Composable
fun DefaultPreview() {
    // Throws IllegalStateException with this message when the preview has no ViewModelStoreOwner,
    // instead of failing later inside viewModel().
    val viewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

    val scanViewModel = viewModel<ScanViewModel>(viewModelStoreOwner)

    ScanScreen(
        scanViewModel = scanViewModel,
        onStartCamera = {},
        onPermissionClicked = {},
        onNavigate = {},
        onNavigateToHome = {},
        onBackClick = {},
    )
}


@Composable
fun ScreenContent(
    modifier: Modifier,
    scanViewModel: ScanViewModel,
    onStartCamera: (PreviewView) -> Unit
) {
    // The Column and the Box are emitted as siblings with no wrapper. Their placement relative to
    // each other is therefore decided by whichever layout calls ScreenContent.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While isCameraDisabled is null, neither the disabled screen nor the camera is composed.
        // Only the progress bar can appear in the column.
        scanViewModel.uiState.isCameraDisabled?.let { cameraDisabled ->
            when {
                cameraDisabled -> {
                    CameraDisabledScreen(modifier = Modifier.fillMaxSize(), scanViewModel = scanViewModel)
                }

                else -> {
                    CameraScreen(
                        modifier = Modifier.fillMaxSize(),
                        scanViewModel = scanViewModel,
                        cameraDescription = stringResource(scanViewModel.barcodeState.scanQrCodeTextRes),
                        onStartCamera = onStartCamera
                    )
                }
            }
        }
        // Dismissing or cancelling the waiting bar ends onboarding through the view model, not
        // just the bar itself.
        AstroWaitingProgressBar(
            visible = scanViewModel.uiState.isProgressBarActive,
        ) {
            scanViewModel.cancelOnboarding()
        }
    }
    // The Box has no height modifier. BottomCenter for the toast is measured against the height
    // its children give it, not the screen.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        noNetworkBar(
            visible = scanViewModel.permissionsState.noNetwork
        )
        ErrorToast(
            modifier = Modifier.align(Alignment.BottomCenter),
            scanViewModel = scanViewModel
        )
    }
}

@Composable
fun CameraDisabledScreen(modifier: Modifier = Modifier, scanViewModel: ScanViewModel) {
    val barcodeState = scanViewModel.barcodeState
    // testTagsAsResourceId lets the testTag values below be seen as resource ids by UI Automator
    // tests.
    Column(
        modifier = modifier.semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height the bottom column leaves. With SpaceBetween,
        // that pushes the pairing button to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = dimensionResource(R.dimen.camera_disabled_top_padding)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CustomFlexibleImageBox(
                modifier = Modifier,
                drawableRes = barcodeState.disabledCameraIconRes,
                contentDescriptionRes = barcodeState.cameraDisabledTitleRes,
                testTag = "cameraDisabledImage",
                size = Dimens2.cameraIconSize()
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = Dimens2.horizontalPadding())
                    .fillMaxWidth()
                    .testTag("enableCameraTitle"),
                text = stringResource(barcodeState.enableCameraMessageRes),
                style = getAstroContentGrey(MaterialTheme.typography)
            )
            Spacer(modifier = Modifier.size(Dimens2.smallSpacing()))
            // A tap on the text, or on the view through the clickable modifier, sends
            // ScanEvent.Start to the view model.
            ClickableText(
                text = AnnotatedString(stringResource(barcodeState.tapToEnableRes)),
                style = getAstroSubtitleSmallWhite(MaterialTheme.typography),
                onClick = { scanViewModel.onEvent(ScanEvent.Start) },
                modifier = Modifier
                    .testTag("tapToEnableCameraButton")
                    .semantics { role = Role.Button }
                    .clickable { scanViewModel.onEvent(ScanEvent.Start) }
            )
        }
        Column(
            modifier = Modifier
                .padding(top = Dimens2.topPadding()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same isBtnVisible flag controls the pairing button on the live camera screen, so
            // the button appears in both camera states.
            if (scanViewModel.uiState.isBtnVisible) {
                PairingButton(scanViewModel)
            }
        }
    }
}


@Composable
fun CameraImage(bitmap: Bitmap, modifier: Modifier = Modifier, contentDescriptionRes: Int) {
    // FillBounds stretches the bitmap to the full box without keeping its aspect ratio.
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = stringResource(contentDescriptionRes),
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}

@Composable
fun CameraScreen(
    modifier: Modifier = Modifier,
    scanViewModel: ScanViewModel,
    cameraDescription: String,
    onStartCamera: (PreviewView) -> Unit,
) {
    // The camera description is set as the box's accessibility label, so screen readers announce
    // the scan prompt for both the preview and the still image.
    Box(
        modifier = modifier
            .semantics {
                testTagsAsResourceId = true
                contentDescription = cameraDescription
            }
            .testTag("camera"),
        contentAlignment = Alignment.TopStart
    ) {
        // A non-null bitmap in the state replaces the live preview with a still image. When the
        // bitmap goes back to null, the PreviewView is created again.
        when (val bitmap = scanViewModel.uiState.bitmap) {
            null -> {
                CameraView(
                    scanViewModel = scanViewModel,
                    onStartCamera = onStartCamera,
                )
            }
            else -> {
                CameraImage(
                    bitmap = bitmap, modifier = modifier,
                    contentDescriptionRes = scanViewModel.barcodeState.scanQrCodeTextRes
                )
            }
        }

        // The button is composed after the preview or image, so it draws on top, anchored to the
        // bottom of the box.
        if (scanViewModel.uiState.isBtnVisible) {
            PairingButton(
                scanViewModel = scanViewModel,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun CameraView(
    scanViewModel: ScanViewModel,
    onStartCamera: (PreviewView) -> Unit,
) {
    // factory runs once when the view is first created and starts the camera at once. update runs
    // after that and again whenever state it reads changes.
    AndroidView(
        factory = { androidViewContext ->
            PreviewView(androidViewContext).apply {
                // FILL_CENTER scales the preview to cover the view and crops whatever overflows,
                // so no letterbox bars appear.
                this.scaleType = PreviewView.ScaleType.FILL_CENTER
                layoutParams = android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
                )
                // COMPATIBLE makes CameraX render through a TextureView, which behaves like a
                // normal view inside Compose layouts.
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                onStartCamera(this)
            }
        },
        update = { previewView ->
            if (scanViewModel.uiState.shouldStartCamera) {
                // The camera is restarted on the existing view, and Clear is sent right after. Any
                // update pass in which shouldStartCamera is still true starts it again.
                onStartCamera(previewView)
                scanViewModel.onEvent(ScanEvent.Clear)
            }
        }
    )
}

@Composable
fun ErrorToast(modifier: Modifier, scanViewModel: ScanViewModel) {
    // errorMessage is used both as the visible text and as the accessibility description, so both
    // always match.
    AstroErrorToast(
        modifier = modifier,
        description = scanViewModel.uiState.errorMessage,
        testTag = "cameraErrorToast",
        visible = scanViewModel.uiState.displayToast,
        text = scanViewModel.uiState.errorMessage,
        bottomPadding = dimensionResource(R.dimen.bottom_padding),
    )
}

@Composable
fun PairingButton(scanViewModel: ScanViewModel, modifier: Modifier = Modifier) {
    // Tapping the pairing button sends ScanEvent.Refresh. What that does is decided by the view
    // model, not by this button.
    customTextButtonWithBorder(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .padding(
                start = Dimens2.horizontalPadding(), end = Dimens2.horizontalPadding(),
                bottom = dimensionResource(R.dimen.bottom_padding)
            ).fillMaxWidth(),
        text = stringResource(scanViewModel.barcodeState.enterPairingKeyRes),
        testTag = "cameraPairButton",
        onClick = { scanViewModel.onEvent(ScanEvent.Refresh) }
    )
}
