package com.teltatec.v2.ui.components

/** A click or response callback of the status-message composables. */
typealias NoWarningFunApp = () -> Unit
