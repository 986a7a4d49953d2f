/*
 * Base for claim verification failures. Subclasses pass their own message, while the cause form
 * uses the bundle text stored under this class's own name.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimVerificationException extends DidException {
    private static final String MESSAGE = generateMessage(ClaimVerificationException.class.getSimpleName());

    public ClaimVerificationException(Throwable cause) {
        super(MESSAGE, cause);
    }

    public ClaimVerificationException(String message) {
        super(message);
    }
}
