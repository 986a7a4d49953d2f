/*
 * Unchecked exception for a malformed DID, carrying a caller message and optionally a cause. It
 * lies outside the DidException hierarchy.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class InvalidDidException extends RuntimeException {

    public InvalidDidException(String message) {
        super(message);
    }

    public InvalidDidException(String message, Throwable cause) {
        super(message, cause);
    }
}
