/*
 * Checked exception for a rejected URL, holding a caller message and optionally the underlying
 * cause.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class InvalidUrlException extends Exception {

    public InvalidUrlException(String message) {
        super(message);
    }

    public InvalidUrlException(String message, Throwable cause) {
        super(message, cause);
    }

}
