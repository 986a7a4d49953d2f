/*
 * Gives a rectangle at the origin sized to the overlay view's bitmap, calling bitmapOf twice.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.Rect

internal class ViewBoundsLambda(val view: FrostOverlayView) : () -> Rect {
    override fun invoke(): Rect = Rect(
        0,
        0,
        view.bitmapOf().width,
        view.bitmapOf().height
    )
}
