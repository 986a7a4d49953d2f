/*
 * Holds string resource ids for a dialog title and message, both defaulting to zero.
 */
package com.teltatec.v2.ui.screens.aboutScreen

data class AboutDialogState(
    val showDialogMessageTitleResId: Int = 0,
    val showDialogMessageResId: Int = 0
)
