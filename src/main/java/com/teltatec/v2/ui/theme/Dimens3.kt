/*
 * Fixed dp spacing for sections, list items, dividers and the space around titles.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object Dimens3 {
    val sectionPadding = 25.dp
    val itemSpacing = 15.dp
    val dividerSpacing = 5.dp
    /**
     * Steps run 32, 16 and 8 dp from large to small.
     */
    fun largeSpacing() = 32.dp
    fun mediumSpacing() = 16.dp
    fun smallSpacing() = 8.dp
    fun spacerAboveTitle() = 24.dp
    fun spacerBelowTitle() = 16.dp
}
