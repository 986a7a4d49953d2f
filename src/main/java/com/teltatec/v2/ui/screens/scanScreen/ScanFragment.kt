/*
 * Runs the QR scan screen: on each resume it checks the camera permission and then binds a preview
 * and a frame analyzer to the back camera when ScanScreen asks. The first decoded code goes to
 * onBoardingViewModel for verification. cameraProvider is the shared flag: it is set once the
 * camera is bound and cleared when a code is taken. The onboarding view model's LiveData feed
 * scanViewModel, which drives the screen. Codes handed over from elsewhere are consumed in
 * onResume.
 */
package com.teltatec.v2.ui.screens.scanScreen

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.barcode.BarcodeScannerFactory
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.helpers.PermissionHelper
import com.teltatec.v2.utils.ScanResultListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Scans a QR code with the camera and hands it to the onboarding view model, which routes it.
 */
@AndroidEntryPoint
class ScanFragment : Hilt_ScanFragment() {

    @Inject
    lateinit var qrCodeAnalyzerFactory: BarcodeScannerFactory

    @Inject
    lateinit var dataFetcher: DataFetcher

    /**
     * Built lazily on first use, so onBoardingViewModel must be reachable by then; the factory
     * hands it to ScanViewModel.
     */
    private val scanViewModel: ScanViewModel by viewModels {
        ScanViewModel.ScanViewModelFactory(onBoardingViewModel)
    }

    /**
     * One background thread runs the frame analyzer, keeping decoding off the main thread; it is
     * shut down in onDestroy and never recreated.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Non-null only while the camera is bound; onCodeScanned reads null as "no camera yet, or a
     * code already taken" and drops the scan.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Registered as a field, during construction, because the Activity Result API needs
     * registration before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionsEvent(if (isGranted) PermissionEvent.Granted else PermissionEvent.Dismissed)
    }

    /**
     * The first code stops the camera; the screen starts it again (shouldStartCamera) after an
     * error or a retry.
     */
    private val scanResultListener = object : ScanResultListener {
        override fun onCodeScanned(code: String?) {
            // The analyzer calls back on cameraExecutor; launching on lifecycleScope moves the
            // work to the main thread, so the check and reset below handle one scan at a time. For
            // two frames decoded back to back, the first unbinds and clears cameraProvider, and
            // the second returns at the null check.
            lifecycleScope.launch {
                if (cameraProvider == null) return@launch
                cameraProvider?.unbindAll()
                cameraProvider = null
                Timber.i("ScanFragment - QR code scanned")
                onBoardingViewModel.verifyQrCode(code, activity)
            }
        }

        override fun onImageDecoded(qrImageBitmap: Bitmap?) {
            lifecycleScope.launch {
                scanViewModel.onEvent(ScanEvent.BarcodeImageCaptured(qrImageBitmap))
            }
        }
    }

    private fun onPermissionsEvent(event: PermissionEvent) {
        scanViewModel.onEvent(ScanEvent.OnPermissionsEvent(event))
    }

    /**
     * allowToOpenSetting is false for the silent check on resume and true when the user taps the
     * permission button.
     */
    private fun checkCameraPermission(allowToOpenSetting: Boolean) {
        PermissionHelper().requestCameraPermission(
            allowToOpenSetting = allowToOpenSetting,
            activity = activity,
            launcher = permissionLauncher,
            onPermissionsEvent = ::onPermissionsEvent
        )
    }

    private fun startCamera(previewView: PreviewView) {
        val context = requireContext()
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so scanning
            // works on the newest frame instead of a backlog.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(
                cameraExecutor,
                qrCodeAnalyzerFactory.createScanner(scanResultListener, previewView.height, previewView.width, true)
            )
            // Clearing earlier use cases keeps a repeated startCamera call from binding a second
            // preview and analysis; binding to viewLifecycleOwner stops the camera with the view.
            provider.unbindAll()
            provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            // Set only after binding succeeds, which is what lets onCodeScanned accept a code
            // again.
            cameraProvider = provider
        }, ContextCompat.getMainExecutor(context))
    }

    @Composable
    override fun ComposeContent() {
        ScanScreen(
            scanViewModel = scanViewModel,
            onStartCamera = { previewView -> startCamera(previewView) },
            onPermissionClicked = { checkCameraPermission(allowToOpenSetting = true) },
            onNavigate = { destinationId -> destinationId?.let { findNavController().navigate(it) } },
            onNavigateToHome = { onBoardingViewModel.emitNavigateHome() },
            onBackClick = { onBoardingViewModel.emitNavigateBack() },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so forwarding stops with the view and starts again for
        // a new one.
        onBoardingViewModel.onboardingState.observe(viewLifecycleOwner) {
            scanViewModel.onEvent(ScanEvent.OnBoardingEvent(it))
        }
        onBoardingViewModel.getPushState().observe(viewLifecycleOwner) {
            scanViewModel.onPermissionsChanged(it)
        }
        onBoardingViewModel.showLoader.observe(viewLifecycleOwner) {
            scanViewModel.setLoading(it)
        }
        onBoardingViewModel.getOfflineMessage().observe(viewLifecycleOwner) {
            scanViewModel.showErrorRes(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // A code that a link from outside carried (PairingIntentManager opens this screen on a
        // paired device) goes where a scanned code goes, once.
        onBoardingViewModel.getScannedCode()?.let {
            dataFetcher.copyCurrentToTempDataCenter()
            onBoardingViewModel.startPairing(it)
            onBoardingViewModel.setScannedCode(null)
        }
        (onBoardingViewModel.getBraleDexCode() ?: onBoardingViewModel.getWalletCode() ?: onBoardingViewModel.getFidoCode())?.let {
            onBoardingViewModel.setBraleDexCode(null)
            onBoardingViewModel.setWalletCode(null)
            onBoardingViewModel.setFidoCode(null)
            onBoardingViewModel.verifyQrCode(it, activity)
        }
        // Runs on every resume, so a permission granted in system settings is seen on return.
        checkCameraPermission(allowToOpenSetting = false)
    }

    override fun onDestroy() {
        // Runs after the view, and with it the camera binding, is already gone.
        cameraExecutor.shutdown()
        super.onDestroy()
    }
}
