package com.alveria.logger;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the tag string "BraleDexSDK" as a private constant.
 */
@Instrumented
public final class BraleDexLogTag {

    @NotNull
    private static final String TAG = "BraleDexSDK";
}
