/*
 * Unchecked SDK error whose bundle text, keyed by this class's simple name, is a format string
 * that is filled with the unrecognised type value.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class UnknownTypeMessageProcessingError extends DidException {

    private static final String MESSAGE_FORMAT = DidException.generateMessage(UnknownTypeMessageProcessingError.class.getSimpleName());

    public UnknownTypeMessageProcessingError(String type) {
        super(String.format(MESSAGE_FORMAT, type));
    }

}
