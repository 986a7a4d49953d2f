package com.teltatec.v2.ui.screens.manualAuth.first

import androidx.navigation.NavOptions
import com.teltatec.v2.ui.BaseComposeFragment
import com.teltatec.v2.ui.navigation.animOptions

/**
 * The base of the first manual-authentication screen: its navigation slides like the rest.
 */
abstract class BaseManualAuthFragment : BaseComposeFragment() {

    protected fun navOptionsBuilder(): NavOptions.Builder = animOptions()
}
