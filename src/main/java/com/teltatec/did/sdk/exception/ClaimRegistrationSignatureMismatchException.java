/*
 * Claim verification failure for a registration whose signature does not match, carrying a fixed
 * message and no cause.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimRegistrationSignatureMismatchException extends ClaimVerificationException {

    public ClaimRegistrationSignatureMismatchException() {
        super("ClaimRegistration signature does not match");
    }
}
