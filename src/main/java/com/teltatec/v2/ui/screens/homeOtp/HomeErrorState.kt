package com.teltatec.v2.ui.screens.homeOtp

/**
 * Data class holding error state information for the home screen.
 *
 */
data class HomeErrorState(
    var isClockWarning: Boolean = false,
    var isClockError: Boolean = false,
    var isPingOneError: Boolean = false,
)
