/*
 * Empty interface with no members; it adds no methods or behavior.
 */
package com.alveria.featureFlags;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface FeatureFlagMarker {
}
