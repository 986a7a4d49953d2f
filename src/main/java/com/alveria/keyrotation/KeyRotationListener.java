/*
 * Callback interface with one method that takes a boolean result.
 */
package com.alveria.keyrotation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface KeyRotationListener {

    void onResult(boolean result);
}
