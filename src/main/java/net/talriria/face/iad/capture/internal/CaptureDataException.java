/*
 * Checked exception whose only constructor passes its message straight to Exception.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptureDataException extends Exception {
    public CaptureDataException(String cause) {
        super(cause);
    }
}
