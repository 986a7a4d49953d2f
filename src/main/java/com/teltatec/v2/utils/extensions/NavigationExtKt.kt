package com.teltatec.v2.utils.extensions

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import timber.log.Timber

/**
 * Navigates to the destination only if the current destination is not null.
 *
 * @param destId The ID of the destination to navigate to.
 * @param options The NavOptions to use for the navigation.
 */
fun NavController.navigateSafely(@IdRes destId: Int, options: NavOptions? = null, bundle: Bundle? = null) {

    val currentDestinationId = currentDestination?.id
    Timber.d("Attempting to navigate from currentDestinationId: %s with destId: %s", currentDestination, destId)
    // With no current destination, nothing is navigated and only a log line is written.
    currentDestinationId?.let {
        try {
            // navigate throws IllegalArgumentException when destId cannot be resolved from the
            // current destination. It is caught here so the caller does not crash.
            navigate(destId, bundle, options)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Navigation action/destination cannot be found: " + e.message)
        }
    } ?: Timber.d("Navigation failed because current destination is null")
}

/**
 * Navigate to the given destination ID if the current destination is not already the destination being navigated to.
 *
 * @param resId The ID of the destination to navigate to.
 * @param options Optional NavOptions to apply to the navigation. If not provided, default options will be used.
 */
fun NavController.navigateIfNotCurrent(
    @IdRes resId: Int, options: NavOptions?
) {
    // This returns from the whole function, so the current destination is never pushed again.
    currentDestination?.let { curDestination ->
        if (curDestination.id == resId) return
    }
    // The default options pop everything above the start destination, which itself is kept.
    navigate(resId, null, options ?: NavOptions.Builder()
        .setPopUpTo(graph.startDestinationId, inclusive = false).build())
}
