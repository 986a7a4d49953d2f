/*
 * Unchecked failure while generating a claim. The cause form pairs the cause with a fixed default
 * message, and the other form takes a caller message.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimGenerationException extends DidException {
    private static final String DEFAULT_MESSAGE = "Claim generation failed";

    public ClaimGenerationException(Throwable cause) {
        super(DEFAULT_MESSAGE, cause);
    }

    public ClaimGenerationException(String message) {
        super(message);
    }
}
