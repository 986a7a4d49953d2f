/*
 * Unchecked SDK error whose message is read from the shared bundle, under this class's simple
 * name, when the class loads.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class NullClaimException extends DidException {

    private static final String MESSAGE = DidException.generateMessage(NullClaimException.class.getSimpleName());

    public NullClaimException() {
        super(MESSAGE);
    }
}
