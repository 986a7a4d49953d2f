package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Thrown to indicate an error of the library.
 */
@Instrumented
class IDLFDetectionException extends RuntimeException {
    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public IDLFDetectionException(String message) {
        super(message);
    }

    public IDLFDetectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
