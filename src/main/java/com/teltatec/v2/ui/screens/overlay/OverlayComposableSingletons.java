/*
 * Keeps one composable lambda for the overlay body, created when the class loads and returned by
 * getOverlayBodyLambda, so every caller shares the same instance. It wraps
 * OverlayBodyComposable.INSTANCE under the same key that the body uses for its trace events.
 */
package com.teltatec.v2.ui.screens.overlay;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

@Instrumented
public final class OverlayComposableSingletons {
    @NotNull
    public static final OverlayComposableSingletons INSTANCE = new OverlayComposableSingletons();
    @NotNull
    private static Function2<Composer, Integer, Unit> overlayBodyLambda = (Function2<Composer, Integer, Unit>) ComposableLambdaKt.composableLambdaInstance(-399668023, false, OverlayBodyComposable.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getOverlayBodyLambda() {
        return overlayBodyLambda;
    }
}
