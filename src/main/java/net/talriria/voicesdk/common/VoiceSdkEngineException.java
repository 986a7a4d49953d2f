/*
 * Unchecked runtime exception carrying only a message, so callers need not declare it.
 */
package net.talriria.voicesdk.common;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class VoiceSdkEngineException extends RuntimeException {
    public VoiceSdkEngineException(String message) {
        super(message);
    }
}
