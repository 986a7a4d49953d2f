package com.teltatec.v2.ui

import androidx.compose.runtime.Composable

/**
 * A [BaseFragment] whose content is kept clear of the system bars.
 */
abstract class ComposeFragment : BaseFragment() {

    @Composable
    override fun ScreenContent() {
        ComposeFragmentThemeContent(this).content()
    }
}
