/*
 * Holds the private tag constant PingOneSDK and nothing else.
 */
package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PingOneLogTag {

    @NotNull
    private static final String TAG = "PingOneSDK";
}
