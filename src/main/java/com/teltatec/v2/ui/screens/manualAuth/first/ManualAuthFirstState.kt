/*
 * Immutable screen snapshot: an optional navigation target, whether buttons accept taps, and
 * whether biometrics are blocked.
 */
package com.teltatec.v2.ui.screens.manualAuth.first

import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes

data class ManualAuthFirstState(
    val navigateTo : ManualAuthNavigationRoutes? = null,
    val isButtonEnabled: Boolean = true,
    val biometricsBlocked: Boolean = false,
)
