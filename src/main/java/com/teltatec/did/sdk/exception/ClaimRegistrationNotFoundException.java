/*
 * Claim verification failure that names the claim UUID whose registration was not found. A null id
 * appears as null in the message.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.UUID;

@Instrumented
public class ClaimRegistrationNotFoundException extends ClaimVerificationException {

    public ClaimRegistrationNotFoundException(UUID jti) {
        super(String.format("Registration not found for claim %s", jti));
    }
}
