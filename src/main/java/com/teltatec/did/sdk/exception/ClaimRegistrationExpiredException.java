/*
 * Claim verification failure for an expired registration, with its message read from the shared
 * bundle under this class's simple name.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimRegistrationExpiredException extends ClaimVerificationException {

    private static final String MESSAGE = generateMessage(ClaimRegistrationExpiredException.class.getSimpleName());

    public ClaimRegistrationExpiredException() {
        super(MESSAGE);
    }
}
