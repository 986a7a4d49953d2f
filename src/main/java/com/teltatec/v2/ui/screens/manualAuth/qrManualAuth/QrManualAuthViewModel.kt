/*
 * Holds the QR manual-auth screen state and the decode error state as Compose state, attaches the
 * barcode analyzer, and decodes scanned text. handleScannedValue takes the part after "code=",
 * Base64-decodes it and publishes the resulting code on the event bus. Any failure starts a timed
 * error: three seconds later the camera is asked to restart, and half a second after that the
 * error clears.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.util.Base64
import com.teltatec.v2.data.PingIdEventBus
import androidx.camera.core.ImageAnalysis
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.alveria.util.ManualAuthOtp
import com.teltatec.pingid.R
import com.teltatec.v2.barcode.BarcodeScannerFactory
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.utils.ScanResultListener
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import entercode.EnterCodeOtpState
import timber.log.Timber

@HiltViewModel
class QrManualAuthViewModel @Inject constructor(
    val qrCodeAnalyzerFactory: BarcodeScannerFactory,
    val qrManualAuthUiModel: QrManualAuthUiModel
) : ViewModel() {

    /**
     * Set with postValue, so it can be set from any thread. It carries the same text as
     * decodeState.errorMessage.
     */
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    var qrState by mutableStateOf(QrManualAuthState())
        private set
    /**
     * While isError is true, BarcodeScanCallback drops new scans.
     */
    var decodeState by mutableStateOf(EnterCodeOtpState())
        private set

    private fun showInvalidCodeError() {
        // Returns early while a message is set, so repeated failures during one error window do
        // not stack timers.
        if (decodeState.errorMessage.isNotEmpty())
            return
        val invalidMessage = PingIdApplication.getInstance().getString(R.string.qr_activation_invalid)
        decodeState = decodeState.copy(isError = true, errorMessage = invalidMessage)
        _errorMessage.postValue(invalidMessage)
        // Timeline: at 3000 ms a camera restart is requested and the frame is dropped. At 3500 ms
        // the error clears and scans count again.
        viewModelScope.launch {
            delay(3000L)
            qrState = qrState.copy(shouldStartCamera = true, bitmap = null)
            delay(500L)
            decodeState = decodeState.copy(isError = false, errorMessage = "")
        }
    }

    private fun handlePermissionsEvent(event: PermissionEvent) {
        // Granted enables the camera, a launched request changes nothing else, and any other
        // result marks the camera disabled. Every branch resets enableClicked.
        qrState = when (event) {
            PermissionEvent.Granted -> {
                qrState.copy(isCameraDisabled = false, enableClicked = false)
            }
            is PermissionEvent.OnRequestPermissionLaunch -> {
                qrState.copy(enableClicked = false)
            }
            else -> {
                qrState.copy(isCameraDisabled = true, enableClicked = false)
            }
        }
    }

    fun startBarcodeAnalysis(
        analysis: ImageAnalysis, cameraExecutor: ExecutorService, callback: ScanResultListener, width: Int, height: Int
    ) {
        // Frames are analyzed on cameraExecutor, and results go to callback at the given width and
        // height.
        analysis.setAnalyzer(cameraExecutor, qrCodeAnalyzerFactory.createScanner(callback, width, height, true))
    }

    fun onEvent(event: QrManualAuthEvent) {
        when (event) {
            is QrManualAuthEvent.BarcodeImageCaptured -> {
                qrState = qrState.copy(bitmap = event.cameraImage)
            }
            is QrManualAuthEvent.UserClickedOnEnterKey -> {
                event.onEnterKey()
            }
            QrManualAuthEvent.ClearBarcodeImage -> {
                qrState = qrState.copy(shouldStartCamera = false)
            }
            QrManualAuthEvent.StartCamera -> {
                qrState = qrState.copy(enableClicked = true)
            }
            is QrManualAuthEvent.OnPermissionsEvent -> {
                handlePermissionsEvent(event.permissionsEvent)
            }
        }
    }

    fun handleScannedValue(text: String?): Boolean {
        try {
            // Null text, and text made only of spaces or control characters, counts as invalid.
            if (text == null || text.trim { it <= ' ' }.isEmpty()) {
                showInvalidCodeError()
                return false
            } else {
                var codeValue = text
                // A scanned link carries the code after "code="
                if (text.contains("code=")) {
                    codeValue = text.substring(text.indexOf("code=") + "code=".length)
                }
                // Uses the default Base64 flags. Malformed input throws and is handled below.
                val manc = ManualAuthOtp.getOtp(Base64.decode(codeValue.toByteArray(), 0))
                if (manc == null) {
                    showInvalidCodeError()
                    return true
                }
                // The code goes to the manual auth screens, which show it.
                PingIdEventBus.emitString(manc)
            }

            return true
        } catch (e: Throwable) {
            Timber.e(e, "Error decoding QrCode")
        }
        showInvalidCodeError()
        return false
    }
}
