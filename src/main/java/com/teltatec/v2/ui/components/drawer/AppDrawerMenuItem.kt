/*
 * Holds one drawer entry's test tag, destination number, label text, icon drawable and visibility
 * flag.
 */
package com.teltatec.v2.ui.components.drawer

import androidx.annotation.DrawableRes

data class AppDrawerMenuItem(
    val testId: String,
    val navigateTo: Int,
    val itemNameId: String,
    @DrawableRes val imageId: Int,
    val isShowing: Boolean,
)
