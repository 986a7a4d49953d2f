/*
 * Supplies a new ARGB_8888 bitmap sized to the overlay view's current width and height.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.Bitmap

internal class BitmapCreatorLambda(val view: FrostOverlayView) : () -> Bitmap {
    override fun invoke(): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
}
