/*
 * Declares an empty final class with no members.
 */
package com.alveria.keyrotation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KeyRotationHelper {
}
