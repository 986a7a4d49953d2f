package com.teltatec.v2.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws a thin scroll indicator at the end edge of content scrolled by [state] (hand the same state
 * to verticalScroll). Nothing is drawn when the content fits.
 */
fun Modifier.scrollTarget(state: ScrollState): Modifier = drawWithContent {
    drawContent()
    val max = state.maxValue
    if (max <= 0 || max == Int.MAX_VALUE) return@drawWithContent
    val total = size.height + max
    val barHeight = size.height * size.height / total
    val top = state.value.toFloat() / max * (size.height - barHeight)
    val width = 3.dp.toPx()
    drawRect(
        color = Color.Gray.copy(alpha = 0.5f),
        topLeft = Offset(size.width - width, top),
        size = Size(width, barHeight)
    )
}
