/*
 * Fixed dp sizes for dialogs, buttons, dividers, screen padding and text-block spacing, shared by
 * each screen that reads them.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object Dimens {
    val dialogPadding = 19.dp
    val buttonHeight = 60.dp
    val bodySpacing = 14.dp
    val actionSpacing = 26.dp
    val borderWidth = 1.dp
    val dividerSpacing = 41.dp
    val headerSpacing = 25.dp
    val buttonHorizontalPadding = 16.dp
    val buttonTopPadding = 16.dp
    val screenHorizontalPadding = 20.dp
    val textBlockTopPadding = 16.dp
    val topBarPadding = 8.dp
    fun contentPadding() = 16.dp
    fun dialogCornerRadius() = 8.dp
    fun dialogHorizontalPadding() = 24.dp
    fun dialogVerticalPadding() = 16.dp
    /**
     * Equals borderWidth at 1.dp but is declared separately, so changing one leaves the other as
     * it is.
     */
    fun dividerHeight() = 1.dp
    fun sectionSpacing() = 24.dp
    fun smallSpacing() = 8.dp
    fun spacing() = 16.dp
}
