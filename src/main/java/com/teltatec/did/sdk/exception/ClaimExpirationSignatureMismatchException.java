/*
 * Claim verification failure whose message is read from the shared error bundle, keyed by this
 * class's simple name, when the class loads.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimExpirationSignatureMismatchException extends ClaimVerificationException {

    private static final String MESSAGE = generateMessage(ClaimExpirationSignatureMismatchException.class.getSimpleName());

    public ClaimExpirationSignatureMismatchException() {
        super(MESSAGE);
    }
}
