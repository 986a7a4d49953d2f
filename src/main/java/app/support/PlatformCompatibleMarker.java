/*
 * Empty annotation whose only role is to carry the PlatformCompatible marker.
 */
package app.support;

import com.newrelic.agent.android.instrumentation.Instrumented;

@PlatformCompatible
@Instrumented
public @interface PlatformCompatibleMarker {
}
