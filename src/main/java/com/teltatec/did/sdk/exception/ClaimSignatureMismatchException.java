/*
 * Claim verification failure for a bad claim signature. JwsConsumer throws it when no key matches
 * or when the signature check fails.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimSignatureMismatchException extends ClaimVerificationException {

    private static final String MESSAGE = generateMessage(ClaimSignatureMismatchException.class.getSimpleName());

    public ClaimSignatureMismatchException() {
        super(MESSAGE);
    }
}
