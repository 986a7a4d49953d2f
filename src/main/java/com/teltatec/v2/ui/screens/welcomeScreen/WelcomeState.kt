/*
 * Holds welcome screen UI state: dialog visibility, a pending permission check and an optional
 * navigation target.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import androidx.annotation.IdRes

data class WelcomeState(
    val isDialogVisible: Boolean = false,
    val checkPermission: Boolean = false,
    @IdRes val navigateTo: Int? = null,
    val navOptions: WelcomeNavOptions? = null
)
