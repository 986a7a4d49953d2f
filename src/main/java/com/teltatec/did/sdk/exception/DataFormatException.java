/*
 * Checked exception for input that cannot be parsed. NestedJwtConsumer throws it when a nested
 * token fails processing.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DataFormatException extends Exception {

    public DataFormatException(String message) {
        super(message);
    }

    public DataFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
