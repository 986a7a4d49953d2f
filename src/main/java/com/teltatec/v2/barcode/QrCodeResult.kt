/*
 * Closed set of outcomes from MultiQrCodeManager.verifyQrCode, so a when over it can be exhaustive
 * without an else branch.
 */
package com.teltatec.v2.barcode

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class QrCodeResult {
    /**
     * The only variant that carries data: the activation code taken from the scanned payload.
     */
    data class QrCodeActivation(
        val activationCode: String
    ) : QrCodeResult()

    @Instrumented
    data object QrCodeBraleDex : QrCodeResult()
    @Instrumented
    data object QrCodeWallet : QrCodeResult()
    @Instrumented
    data object QrCodeManualAuth : QrCodeResult()
    @Instrumented
    data object QrCodePingOne : QrCodeResult()
    @Instrumented
    data object QrCodeUnverified : QrCodeResult()
    @Instrumented
    data object QrCodeVerify : QrCodeResult()
}
