/*
 * Checked subtype of InvalidUrlException, so callers can catch it specifically or through its
 * parent. It only forwards the message and the cause.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class InvalidOpenIDVCUrlException extends InvalidUrlException {
    public InvalidOpenIDVCUrlException(String message) {
        super(message);
    }

    public InvalidOpenIDVCUrlException(String message, Throwable cause) {
        super(message, cause);
    }
}
