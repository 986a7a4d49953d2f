/*
 * Connects scanner results to the view model. A scanned code stops analysis, unbinds the camera
 * and hands the text over for decoding. Decoded images go to the view model as events.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.teltatec.v2.utils.ScanResultListener

internal class BarcodeScanCallback(private val viewModel: QrManualAuthViewModel, private val analysis: ImageAnalysis, private val cameraProviderFuture:
ListenableFuture<ProcessCameraProvider>
) :
    ScanResultListener {
    override fun onCodeScanned(text: String?) {
        // While an invalid-code error is showing, scans are ignored and the camera stays bound.
        if (!viewModel.decodeState.isError) {
            analysis.clearAnalyzer()
            cameraProviderFuture.get().unbindAll()
            viewModel.handleScannedValue(text)
        }
    }

    override fun onImageDecoded(bitmap: Bitmap?) {
        viewModel.onEvent(QrManualAuthEvent.BarcodeImageCaptured(bitmap))
    }
}
