/*
 * Holds the unpair dialog's visibility and nullable integer references for its error title and
 * body.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UnpairDialogState(
    val displayDialog: Boolean = false,
    val errorTitleRes: Int? = null,
    val errorBodyRes: Int? = null
)
