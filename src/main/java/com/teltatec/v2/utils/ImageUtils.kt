package com.teltatec.v2.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

object ImageUtils {

    /**
     * Crops the bitmap such that the smallest dimension becomes the basis for its dimensions,
     * and then centers it to make it a square.
     */
    fun cropToSquare(bitmap: Bitmap): Bitmap {
        val width = bitmap.width;
        val height = bitmap.height;
        var newWidth = height;
        var newHeight = height;
        if (height > width)
        {
            newWidth = width;
            newHeight = width;
        }
        var cropW = (width - height) / 2;
        // A negative offset means this axis is the short one, so nothing is cropped along it.
        cropW = if(cropW < 0) 0 else cropW;
        var cropH = (height - width) / 2;
        cropH = if(cropH < 0) 0 else cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    /**
     * Service-logos should be round, if possible
     *
     * Meaning: Take the rectangle and erase a radius
     */
    fun roundCorners(bitmap: Bitmap, pixels: Int): Bitmap {
        // ARGB_8888 is needed so the clipped corners can be transparent.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val color = 0xff424242.toInt()
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = pixels.toFloat()

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps bitmap pixels only where the rounded mask was drawn. The mask's alpha
        // matters, not its colour.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

}
