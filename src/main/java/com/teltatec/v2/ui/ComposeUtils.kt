package com.teltatec.v2.ui

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a rounded rectangle behind the content, blurred through a framework BlurMaskFilter, so it
 * acts as a shadow.
 */
fun Modifier.advanceShadow(
    color: Color,
    cornerRadius: Dp = 5.dp,
    blurRadius: Dp = 5.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Float = 0f
) = this.drawBehind {
    val shadowColor = color
    drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // Spread is read as dp. For example, spread 2f at density 2 gives 4px, so the rectangle
        // spans from -4 to width+4 when there is no offset.
        val spread = spread.dp.toPx()
        val leftPixel = (0f - spread) + offsetX.toPx()
        val topPixel = (0f - spread) + offsetY.toPx()
        val rightPixel = size.width + spread
        val bottomPixel = size.height + spread

        // With zero blur no mask filter is set, so the rectangle keeps sharp edges.
        if (blurRadius != 0.dp) {
            frameworkPaint.maskFilter =
                (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
        }

        frameworkPaint.color = shadowColor.toArgb()
        it.drawRoundRect(
            left = leftPixel,
            top = topPixel,
            right = rightPixel,
            bottom = bottomPixel,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )
    }
}
