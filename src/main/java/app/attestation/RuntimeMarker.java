/*
 * Marker annotation with no members, retained at runtime so reflection can detect it.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Instrumented
public @interface RuntimeMarker {
}
