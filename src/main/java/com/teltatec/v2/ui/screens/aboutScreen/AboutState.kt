/*
 * Carries a loading flag and an optional support id value that is null by default.
 */
package com.teltatec.v2.ui.screens.aboutScreen

data class AboutState(
    val isLoading: Boolean = false,
    val updateSupportIdValue: String? = null
)
