/*
 * Turns a camera Image into a rotated, trimmed ARGB bitmap in two separate stages. First,
 * extractBytes copies the cropped planes into one array: the Y block first, then the chroma bytes
 * interleaved V before U. Later, convert runs that array through RenderScript's YUV-to-RGB
 * intrinsic, rotates the result by the frame rotation and trims an eighth from both ends of one
 * axis. Because the stages are split, the bytes can be taken while the Image is open and converted
 * afterwards on another thread. Null bytes make convert throw ImageConvertFailed.
 */
package com.teltatec.v2.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import com.newrelic.agent.android.instrumentation.Instrumented
import java.nio.ByteBuffer

@Instrumented
class ImageConverter(private val context: Context) {
    /**
     * Expects bytes in the layout extractPlanes produces, describing a frame of exactly width by
     * height pixels, because the output allocation and the bitmap are sized from these arguments.
     */
    private fun convertYuvToBitmap(
        bytes: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
    ): Bitmap {
        @Suppress("DEPRECATION")
        val renderScript = RenderScript.create(context)
        val yuvToRgbIntrinsic =
            ScriptIntrinsicYuvToRGB.create(
                renderScript,
                Element.U8_4(renderScript),
            )
        // The input is a flat, one-dimensional run of bytes.size unsigned bytes; the intrinsic
        // reads it as packed YUV and writes one RGBA cell per pixel of the 2D output.
        val yuvBuffer =
            Allocation.createTyped(
                renderScript,
                Type.Builder(renderScript, Element.U8(renderScript)).setX(bytes.size).create(),
                Allocation.USAGE_SCRIPT,
            )
        val rgbBuffer =
            Allocation.createTyped(
                renderScript,
                Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(
                    height,
                ).create(),
                Allocation.USAGE_SCRIPT,
            )
        yuvBuffer.copyFrom(bytes)
        yuvToRgbIntrinsic.setInput(yuvBuffer)
        yuvToRgbIntrinsic.forEach(rgbBuffer)
        val bitmap =
            Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888,
            )
        rgbBuffer.copyTo(bitmap)
        // Every RenderScript object is created per call and destroyed once the pixels are in the
        // bitmap, so no RenderScript state carries over between frames.
        yuvBuffer.destroy()
        rgbBuffer.destroy()
        yuvToRgbIntrinsic.destroy()
        renderScript.destroy()
        return rotateAndCrop(bitmap, rotation)
    }

    private fun rotateAndCrop(
        bitmap: Bitmap,
        rotation: Int,
    ): Bitmap {
        val matrix =
            Matrix().apply {
                // With rotation 0 the matrix stays at identity, so only the crop below changes the
                // image.
                if (rotation != 0) {
                    postRotate(rotation.toFloat())
                }
            }
        var rotatedBitmap =
            Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true,
            )
        // crop an eighth off both sides along one axis
        var offsetX = 0
        var offsetY = 0
        // Example: a 640x480 frame rotated by 90 becomes 480x640, giving offsetX = 60 and a
        // 360x640 result. With rotation 0, the 640x480 frame loses 60 rows at the top and bottom,
        // leaving 640x360. Any rotation other than 90 or 270 takes the else branch.
        if (rotation == 90 || rotation == 270) {
            offsetX = rotatedBitmap.width / 8
        } else {
            offsetY = rotatedBitmap.height / 8
        }
        rotatedBitmap =
            Bitmap.createBitmap(
                rotatedBitmap,
                offsetX,
                offsetY,
                rotatedBitmap.width - (2 * offsetX),
                rotatedBitmap.height - (2 * offsetY),
            )
        return rotatedBitmap
    }

    // copies the cropped planes into one buffer: Y first, then the chroma planes interleaved
    private fun extractPlanes(image: Image): ByteArray {
        val crop: Rect = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes = image.planes
        // Example: for a 4:2:0 format at 12 bits per pixel, a 640x480 crop gives 460800 bytes, of
        // which 307200 are Y and 153600 are both chroma planes together.
        val data = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)
        // Scratch row for strided planes, sized from the Y plane's row stride.
        val rowData = ByteArray(planes[0].rowStride)
        var channelOffset = 0
        var outputStride = 1
        for (i in planes.indices) {
            when (i) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }

                // After the Y block, U goes to odd offsets and V (plane 2) to even ones. For
                // 640x480, the first V byte sits at 307200 and the first U byte at 307201.
                1 -> {
                    channelOffset = width * height + 1
                    outputStride = 2
                }

                2 -> {
                    channelOffset = width * height + 0
                    outputStride = 2
                }
            }
            val byteBuffer: ByteBuffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes are subsampled by two in both directions, so their width, height and
            // crop origin are halved; for example, a crop at left 10, top 20 starts chroma at
            // column 5, row 10.
            val shift = if (i == 0) 0 else 1
            val w = width shr shift
            val h = height shr shift
            byteBuffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                // Tightly packed rows are copied straight into data; otherwise one row span is
                // read and every pixelStride-th byte is written at outputStride spacing.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    byteBuffer.get(data, channelOffset, length)
                    channelOffset += length
                } else {
                    // This reads from the first pixel to the last one rather than a full stride;
                    // for example, w = 320 with pixelStride 2 reads 639 bytes.
                    length = (w - 1) * pixelStride + 1
                    byteBuffer.get(rowData, 0, length)
                    for (col in 0 until w) {
                        data[channelOffset] = rowData[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
                // Moves past the padding to the start of the next row; this is skipped after the
                // last row so the position never goes beyond the plane's data.
                if (row < h - 1) {
                    byteBuffer.position(byteBuffer.position() + rowStride - length)
                }
            }
        }
        return data
    }

    @Throws(ImageConvertFailed::class)
    fun convert(
        bytes: ByteArray?,
        rotation: Int,
        width: Int,
        height: Int,
    ): Bitmap {
        // Null bytes are signalled as ImageConvertFailed, which BarcodeAnalyzer.convertFrame turns
        // into a null image.
        bytes?.let {
            return convertYuvToBitmap(it, width, height, rotation)
        }
        throw ImageConvertFailed()
    }

    fun extractBytes(img: Image): ByteArray? = extractPlanes(img)

    class ImageConvertFailed : Exception("Image converting failed")
}
