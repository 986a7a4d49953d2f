/*
 * Empty final class with no fields or methods, carrying only the instrumentation annotation.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class Placeholder {
}
