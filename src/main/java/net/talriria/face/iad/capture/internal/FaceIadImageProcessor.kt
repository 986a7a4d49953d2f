/*
 * Wraps each raw camera frame in an Image tagged as JPEG and stores it in the shared holder as
 * CapturedFaceIadData. Each call replaces whatever the holder held, so its owner reads only the
 * latest processed frame.
 */
package net.talriria.face.iad.capture.internal

import android.util.Size
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import net.talriria.android.idlive.face.camera.process.ImageProcessor
import net.talriria.face.iad.capture.CapturedFaceIadData
import net.talriria.face.iad.capture.Image
import net.talriria.face.iad.capture.ImageFormat
import net.talriria.face.iad.capture.Plane

internal class FaceIadImageProcessor(
    private val resultHolder: Ref.ObjectRef<CapturedFaceIadData>,
) : ImageProcessor {
    override fun process(data: ByteArray, size: Size, imageFormat: Int, rotationDegrees: Int) {
        // Both branches build a single plane over the whole array, with 0 for the first two Plane
        // arguments; ByteBuffer.wrap shares the array rather than copying it.
        val planes = when (imageFormat) {
            android.graphics.ImageFormat.JPEG -> {
                val buffer = ByteBuffer.wrap(data)
                listOf(Plane(0, 0, buffer))
            }
            else -> {
                val buffer = ByteBuffer.wrap(data)
                listOf(Plane(0, 0, buffer))
            }
        }

        // Every input format value is mapped to ImageFormat.JPEG.
        val format = when (imageFormat) {
            android.graphics.ImageFormat.JPEG -> ImageFormat.JPEG
            else -> ImageFormat.JPEG
        }

        // The timestamp is wall-clock time at processing, not the camera's capture time.
        val image = Image(
            planes = planes,
            format = format,
            width = size.width,
            height = size.height,
            timestamp = System.currentTimeMillis(),
            rotationDegrees = rotationDegrees
        )

        resultHolder.element = CapturedFaceIadData(image)
    }
}
