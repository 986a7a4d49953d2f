package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.teltatec.pingid.R
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.ui.components.appBar
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import java.util.concurrent.Executors

/**
 * Manual authentication by QR code: a camera preview that reads the code the sign-in page shows,
 * an error toast for a code that is not one, and a button that goes to typing the key instead.
 */
@Composable
fun QrManualAuthScreen(
    manualAuthViewModel: ManualAuthViewModel,
    viewModel: QrManualAuthViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val uiModel = viewModel.qrManualAuthUiModel
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.onEvent(
            QrManualAuthEvent.OnPermissionsEvent(if (granted) PermissionEvent.Granted else PermissionEvent.Dismissed)
        )
    }
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            viewModel.onEvent(QrManualAuthEvent.OnPermissionsEvent(PermissionEvent.Granted))
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    Scaffold(topBar = {
        appBar(
            icon = painterResource(R.drawable.chevron_right),
            iconDescription = stringResource(R.string.back),
            title = stringResource(uiModel.title),
            iconAction = { manualAuthViewModel.showLoading() }
        )
    }) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            if (viewModel.qrState.isCameraDisabled == false) {
                QrCameraView(viewModel)
            } else {
                TextButton(
                    modifier = Modifier.align(Alignment.Center).testTag("qrManualAuthEnableCamera"),
                    onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) }
                ) { Text(stringResource(uiModel.tapToEnable)) }
            }
            TextButton(
                modifier = Modifier.align(Alignment.BottomCenter).testTag("qrManualAuthEnterKey"),
                onClick = {
                    viewModel.onEvent(QrManualAuthEvent.UserClickedOnEnterKey {
                        manualAuthViewModel.navigate(uiModel.navigationTarget)
                    })
                }
            ) { Text(stringResource(uiModel.enterKeyTitle)) }
            AstroErrorToast(
                text = viewModel.decodeState.errorMessage,
                visible = viewModel.decodeState.isError,
                testTag = "qrManualAuthErrorToast"
            )
        }
    }
}

/** The camera preview; each frame goes to the view model's barcode reader until a code is read. */
@Composable
private fun QrCameraView(viewModel: QrManualAuthViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    val executor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(Unit) {
        onDispose {
            executor.shutdown()
        }
    }
    AndroidView(
        modifier = Modifier.fillMaxSize().testTag("qrManualAuthCamera"),
        factory = { viewContext ->
            PreviewView(viewContext).also { previewView ->
                cameraProviderFuture.addListener({
                    val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    val callback = BarcodeScanCallback(viewModel, analysis, cameraProviderFuture)
                    viewModel.startBarcodeAnalysis(analysis, executor, callback, previewView.width, previewView.height)
                    val provider = cameraProviderFuture.get()
                    provider.unbindAll()
                    provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                }, ContextCompat.getMainExecutor(viewContext))
            }
        }
    )
}
