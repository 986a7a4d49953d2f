/*
 * Wraps screen content in AppTheme, SecureScreenWrapper and ProvideAdaptiveDensity, outermost
 * first, so the content runs inside all three.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.teltatec.v2.ui.theme.AppTheme
import com.teltatec.v2.utils.ProvideAdaptiveDensity

@Composable
fun BaseScreenWrapper(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    AppTheme {
        SecureScreenWrapper {
            ProvideAdaptiveDensity {
                // System bar insets padding is chained after the caller's modifier, which keeps
                // the content clear of the status and navigation bars.
                Box(
                    modifier = modifier.windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    content()
                }
            }
        }
    }
}
