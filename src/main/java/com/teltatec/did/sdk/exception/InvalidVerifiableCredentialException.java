/*
 * Unchecked exception for a rejected verifiable credential. It extends RuntimeException directly,
 * so catching DidException does not catch it.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class InvalidVerifiableCredentialException extends RuntimeException {

    public InvalidVerifiableCredentialException(String message) {
        super(message);
    }

    public InvalidVerifiableCredentialException(String message, Throwable cause) {
        super(message, cause);
    }
}
