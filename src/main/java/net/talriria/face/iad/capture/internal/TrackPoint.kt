/*
 * Pairs a face bounding box with a timestamp.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.RectF

internal data class TrackPoint(
    val faceBox: RectF,
    val timestamp: Long,
)
