package com.teltatec.v2.ui

import androidx.compose.runtime.Composable
import com.teltatec.v2.ui.theme.AppTheme

/**
 * Applies AppTheme around the inset-padded box, so the fragment's composables render inside that
 * theme.
 */
class ComposeFragmentThemeContent(private val fragment: ComposeFragment) {

    @Composable
    fun content() {
        AppTheme {
            ComposeFragmentBoxContent(fragment).content()
        }
    }
}
