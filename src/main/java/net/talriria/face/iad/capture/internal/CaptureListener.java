/*
 * Marker interface that declares no methods, so implementers take on no required behaviour.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CaptureListener {
}
