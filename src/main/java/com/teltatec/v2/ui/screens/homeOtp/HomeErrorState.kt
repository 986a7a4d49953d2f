package com.teltatec.v2.ui.screens.homeOtp

/**
 * Data class holding error state information for the home screen.
 *
 */
data class HomeErrorState(
    var isOutOfSyncPartialError: Boolean = false,
    var isOutOfSyncError: Boolean = false,
    var isOutOfPolicyError: Boolean = false,
)
