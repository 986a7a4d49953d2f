/*
 * Events an account card sends through onAction: a tap or long press carries the account id, and a
 * button tap also carries that button's data.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class AccountCardEvent {
    data class CardClicked(val accountId: String) : AccountCardEvent()
    data class CardLongClicked(val accountId: String) : AccountCardEvent()
    data class ButtonClicked(val buttonData: AccountButtonData, val accountId: String) : AccountCardEvent()
}
