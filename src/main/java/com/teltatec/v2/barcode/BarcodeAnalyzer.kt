/*
 * Feeds each CameraX analysis frame to an ML Kit scanner limited to QR codes and reports the first
 * decoded value to the listener. When convertEnabled is true, the frame's pixels are also copied
 * into a byte array and handed to a single-thread executor. There, ImageConverter turns them into
 * a bitmap, which is blurred and passed to listener.onImageDecoded, or null is passed if
 * conversion fails. The ImageProxy is closed once the scan task completes, whether it succeeded or
 * failed.
 */
package com.teltatec.v2.barcode

import android.content.Context
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.alveria.util.BlurUtils
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.utils.ScanResultListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import timber.log.Timber
import java.util.concurrent.Executors

/**
 * Built by an assisted factory, which takes the listener, sizes and flag from the caller and the
 * context from Hilt; the vars can be reassigned after creation.
 */
@Instrumented
class BarcodeAnalyzer @AssistedInject constructor(
    @ApplicationContext appContext: Context,
    @Assisted var listener: ScanResultListener?,
    @Assisted("height") var height: Int,
    @Assisted("width") var width: Int,
    @Assisted var convertEnabled: Boolean
) : ImageAnalysis.Analyzer {
    private val context: Context = appContext

    // One scanner client is reused for all frames.
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
    )

    /**
     * A single worker runs conversions one at a time, in the order they were submitted.
     */
    private val convertExecutor = Executors.newSingleThreadExecutor()

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        image.image?.let { img ->
            val inputImage = InputImage.fromMediaImage(img, image.imageInfo.rotationDegrees)
            // Scanning is asynchronous: analyze returns at once, and the listeners below run when
            // the task finishes.
            val result = scanner.process(inputImage)
            result
                .addOnSuccessListener { barcodes ->
                    barcodes.firstOrNull()?.let { barcode ->
                        val rawValue = barcode.rawValue
                        rawValue?.let {
                            Timber.i("BarcodeScanning - valueType: ${barcode.valueType}")
                            listener?.onCodeScanned(it)
                            // The bytes are copied here, on the callback thread, so the background
                            // conversion works on its own copy instead of the Image, which the
                            // completion listener closes.
                            if (convertEnabled) {
                                convertInBackground(
                                    ImageConverter(context).extractBytes(img),
                                    image.imageInfo.rotationDegrees,
                                    img.width,
                                    img.height
                                )
                            }
                        }
                    }
                }
                .addOnFailureListener { e ->
                    Timber.i("BarcodeScanning - exception: $e")
                }.addOnCompleteListener {
                    // This runs after both success and failure; ImageAnalysis delivers no further
                    // frames until the current proxy is closed.
                    image.close()
                }
        }
    }

    private fun convertInBackground(
        bytes: ByteArray?,
        rotation: Int,
        width: Int,
        height: Int
    ) {
        // Conversions run on a shared single-thread executor, keeping RenderScript work off the
        // callback thread.
        convertExecutor.execute {
            convertFrame(bytes, rotation, width, height)
        }
    }

    private fun convertFrame(
        bytes: ByteArray?,
        rotation: Int,
        width: Int,
        height: Int
    ) = try {
        Timber.i("BarcodeScanning - call ImageConverter")
        val bitmap = ImageConverter(context).convert(bytes, rotation, width, height)
        listener?.onImageDecoded(
            BlurUtils.fastBlur(
                bitmap,
                2,
                false
            )
        )

    } catch (f: ImageConverter.ImageConvertFailed) {
        Timber.i("BarcodeScanning - ImageConvertFailed")
        listener?.onImageDecoded(null)
    }
}
