/*
 * Unchecked root of the SDK's errors. Subclasses resolve their messages through generateMessage
 * from one resource bundle shared by all of them.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Locale;
import java.util.ResourceBundle;

@Instrumented
public class DidException extends RuntimeException {

    /**
     * Loaded once for the default locale. If the bundle is missing, initializing this class or any
     * subclass fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("ErrorMessages", Locale.getDefault());

    public DidException() {
    }

    /**
     * Throws MissingResourceException for an absent key, which aborts the static initializer of
     * the calling subclass.
     */
    protected static String generateMessage(String messageKey) {
        return RESOURCE_BUNDLE.getString(messageKey);
    }

    public DidException(String message) {
        super(message);
    }

    public DidException(String message, Throwable cause) {
        super(message, cause);
    }

    public DidException(Throwable cause) {
        super(cause);
    }
}
