/*
 * Builds the report-fraud button for a denied view as a lambda with an AnimatedVisibilityScope
 * receiver, so it can be passed where animated content is expected. The outer Box carries the
 * accessibility semantics, and the inner lightButtonContent draws the button.
 */
package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppDimens

/**
 * Content for the denied view with the action to report fraud
 */
internal fun deniedViewActionContent(action: () -> Unit): @Composable AnimatedVisibilityScope.() -> Unit = {
    val reportFraud = stringResource(R.string.report_fraud)
    Box(
        modifier = Modifier
            .semantics {
                // Exposes test tags as resource IDs so that UI automation can find this node.
                testTagsAsResourceId = true
                contentDescription = reportFraud
                role = Role.Button
            }
            .fillMaxWidth()
            .height(AppDimens.buttonHeight())
    ) {
        // The inner height matches the Box's height, and the same string resource and action are
        // reused.
        lightButtonContent(
            R.string.report_fraud,
            "authDeniedFirst",
            Modifier.height(AppDimens.buttonHeight()),
            action,
        )
    }
}
