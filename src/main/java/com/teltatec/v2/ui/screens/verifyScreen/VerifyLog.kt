/*
 * Prefixes a log message with the Verify flow tag and transaction id; a null id prints as "null".
 */
package com.teltatec.v2.ui.screens.verifyScreen

internal fun String.withFlowTag(transactionId: String?): String = "[FLOW=Verify] [transactionId=$transactionId] $this"
