package com.teltatec.v2.ui.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.teltatec.pingid.R

/**
 * Shared slide-in / slide-out animation builder for Navigation Component
 * fragment transitions.
 *
 * Each animation resource can be overridden individually; by default the
 * slide-right / slide-left pattern is used.
 */
fun animOptions(
    enterAnim: Int    = R.anim.slide_in_right,
    exitAnim: Int     = R.anim.slide_out_left,
    popEnterAnim: Int = R.anim.slide_in_left,
    popExitAnim: Int  = R.anim.slide_out_right
): NavOptions.Builder =
    NavOptions.Builder()
        .setEnterAnim(enterAnim)
        .setExitAnim(exitAnim)
        .setPopEnterAnim(popEnterAnim)
        .setPopExitAnim(popExitAnim)

/** Builds the default slide nav options. */
fun defaultNavOptions(): NavOptions = animOptions().build()

/**
 * Navigates to [destinationId] with the default slide options.
 *
 * Skips navigation when the current destination's id already equals
 * [destinationId].
 */
fun Fragment.navigateTo(destinationId: Int) {
    // Throws IllegalStateException when this fragment is not hosted inside a NavHostFragment.
    val navController = findNavController()
    // Stops a repeat tap from pushing a second copy of the current screen; a null current
    // destination never matches, so navigation proceeds.
    if (navController.currentDestination?.id == destinationId) return
    // Passes no arguments and builds fresh slide options on each call.
    navController.navigate(destinationId, null, defaultNavOptions())
}

/** A builder of the default slide options, for callers that add to them. */
fun navOptionsBuilder(): NavOptions.Builder = animOptions()

/** [defaultNavOptions] under the name the account screens use. */
fun defaultNavArgs(): NavOptions = defaultNavOptions()
