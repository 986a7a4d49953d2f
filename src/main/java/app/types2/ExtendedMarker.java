/*
 * Empty interface that adds nothing beyond the Marker type it extends.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ExtendedMarker extends Marker {
}
