/*
 * Fixed dp sizes for keys, dots, rows and field padding.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object ThemeDimens3 {
    val keySize = 25.dp
    val keySpacing = 15.dp
    val dotSize = 25.dp
    val dotSpacing = 15.dp
    val rowSpacing = 5.dp
    val fieldPadding = 20.dp
    /**
     * Dot sizes run 25, 18 and 12 dp; the large one reads dotSize, so changing dotSize changes it
     * too.
     */
    fun largeDotSize() = dotSize
    fun mediumDotSize() = 18.dp
    fun smallDotSize() = 12.dp
    fun regularSize() = 72.dp
    fun smallSize() = 56.dp
    fun screenHorizontalPadding() = fieldPadding
    fun textTopPadding() = 16.dp
    fun verticalPadding() = 8.dp
}
