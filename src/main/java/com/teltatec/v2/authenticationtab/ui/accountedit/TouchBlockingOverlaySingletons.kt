/*
 * Holds the empty default content for TouchBlockingOverlay, so it draws only the backdrop and
 * blocker.
 */
package com.teltatec.v2.authenticationtab.ui.accountedit

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object TouchBlockingOverlaySingletons {
    val overlayLambda: @Composable BoxScope.() -> Unit = {
        // Default: no content.
    }
}
