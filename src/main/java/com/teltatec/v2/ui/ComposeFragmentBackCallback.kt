package com.teltatec.v2.ui

import androidx.activity.OnBackPressedCallback

/**
 * Back-press handler, enabled from creation, that runs the supplied onBack lambda.
 */
class ComposeFragmentBackCallback(private val onBack: () -> Unit) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        onBack()
    }
}
