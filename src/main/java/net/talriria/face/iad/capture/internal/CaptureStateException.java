/*
 * IllegalStateException subtype with only the default constructor, so it carries no message.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptureStateException extends IllegalStateException {
}
