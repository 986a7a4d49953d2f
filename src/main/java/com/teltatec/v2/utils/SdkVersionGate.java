/*
 * Answers whether the device runs Android API level 31 or lower. The answer is computed once, on
 * the first isLegacySdk call, and the cached result is returned afterwards.
 */
package com.teltatec.v2.utils;

import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;

@Instrumented
@StabilityInferred(parameters = 0)
public final class SdkVersionGate {

    @NotNull
    public static final SdkVersionGate INSTANCE = new SdkVersionGate();

    @NotNull
    private static final Lazy lazyIsLegacySdk =
            kotlin.LazyKt.lazy(SdkVersionGate::computeLegacySdk);

    private SdkVersionGate() {
    }

    private static boolean computeLegacySdk() {
        // The bound is inclusive: API 31 gives true, while API 32 or 33 gives false.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S; // API 31 and below
    }

    public static boolean isLegacySdk() {
        return (Boolean) lazyIsLegacySdk.getValue();
    }
}
