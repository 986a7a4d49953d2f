package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Thrown to indicate an error of the license.
 */
@Instrumented
class LicenseException extends IDLFDetectionException {
    /**
     * Extends IDLFDetectionException, so catching that type also catches this one.
     */
    public LicenseException(String message) {
        super(message);
    }
}
