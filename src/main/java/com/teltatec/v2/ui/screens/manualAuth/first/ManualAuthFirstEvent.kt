/*
 * Actions the first manual-auth screen sends to its view model's onEvent.
 */
package com.teltatec.v2.ui.screens.manualAuth.first

sealed class ManualAuthFirstEvent {
    object Reset: ManualAuthFirstEvent()
    object EnterCode: ManualAuthFirstEvent()
    object Scan: ManualAuthFirstEvent()
}
