/*
 * Empty marker interface; implementers gain only the type, no methods.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Marker {
}
