/*
 * Unchecked authentication failure. The no-argument form uses a fixed default message, and the
 * cause form takes its message from the cause's toString.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AuthenticationException extends DidException {

    private static final String DEFAULT_MESSAGE = "Authentication failed";

    public AuthenticationException() {
        super(DEFAULT_MESSAGE);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}
