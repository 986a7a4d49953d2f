/*
 * Carries an onboarding session id paired with an integer ordinal.
 */
package com.teltatec.v2.ui

data class LocationConfigsStateChanges(
    val onBoardingSessionId: String,
    val dcOrdinal: Int
)
