/*
 * Checked exception with no members of its own beyond the implicit no-argument constructor.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DigestHelper extends Exception {
}
