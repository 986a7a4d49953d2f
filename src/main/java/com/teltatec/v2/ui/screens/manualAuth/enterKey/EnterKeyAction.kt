/*
 * Events the enter-key screen emits: a typed code, callbacks for changing or selecting an
 * organization, and a generate request carrying a Context.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

import android.content.Context

sealed class EnterKeyAction {
    data class ManualCode(val manualCode: String) : EnterKeyAction()
    data class OnChangeClicked(val onChangeClicked: () -> Unit) : EnterKeyAction()
    data class OnSelectClicked(val onSelectClicked: () -> Unit) : EnterKeyAction()
    data class UserClickedOnGenerate(val context: Context) : EnterKeyAction()
}
