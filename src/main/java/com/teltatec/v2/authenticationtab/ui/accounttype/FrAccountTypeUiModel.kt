/*
 * Pairs an AccountType with the drawable and string resource IDs used to show it as a selectable
 * option.
 */
package com.teltatec.v2.authenticationtab.ui.accounttype

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.newrelic.agent.android.instrumentation.Instrumented
import app.accounts.AccountType

@Instrumented
data class FrAccountTypeUiModel(
    val type: AccountType,
    @param:DrawableRes val icon: Int,
    @param:StringRes val typeName: Int,
    @param:StringRes val description: Int,
)
