/*
 * Claim verification failure for an expired claim, with a fixed message and no cause.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimExpiredException extends ClaimVerificationException {

    public ClaimExpiredException() {
        super("Claim is expired");
    }

}
