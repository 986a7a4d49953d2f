/*
 * Callback with two hooks, onPrimary and onSecondary, for callers to invoke.
 */
package com.teltatec.v2.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActionCallback {
    void onPrimary();

    void onSecondary();
}
