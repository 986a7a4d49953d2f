/*
 * Closed set of share outcomes, so exhaustive `when` checks must cover success, error and cancel.
 */
package com.teltatec.v2.wallet.walletscreens.share

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class ShareMessage {
    @Instrumented
    data object SuccessMessage : ShareMessage()

    @Instrumented
    data object ErrorMessage : ShareMessage()

    @Instrumented
    data object CancelMessage : ShareMessage()
}
