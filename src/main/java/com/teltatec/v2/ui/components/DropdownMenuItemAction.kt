/*
 * Holds one dropdown menu entry: an optional drawable icon and color, a label, and the callback
 * run when the entry is chosen.
 */
package com.teltatec.v2.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DropdownMenuItemAction(
    @DrawableRes
    val icon: Int? = null,
    val label: String,
    val action: () -> Unit,
    val color: Color? = null
)
