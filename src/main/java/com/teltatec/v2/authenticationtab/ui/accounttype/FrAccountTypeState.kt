/*
 * Screen state; showLoader turns true once an account type is chosen.
 */
package com.teltatec.v2.authenticationtab.ui.accounttype

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class FrAccountTypeState(val showLoader: Boolean = false)
