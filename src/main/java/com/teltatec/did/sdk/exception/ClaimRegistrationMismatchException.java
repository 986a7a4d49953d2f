/*
 * Claim verification failure raised when a claim and a registration are not associated, with a
 * fixed message.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimRegistrationMismatchException extends ClaimVerificationException {

    public ClaimRegistrationMismatchException() {
        super("Claim and claim registration are not associated");
    }
}
