package com.teltatec.v2.ui.screens.overlay;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import app.functions.p;

/**
 * Holds the overlay body as one shared composable lambda rather than creating a new one per
 * composition.
 */
@Instrumented
public final class OverlayComposableSingletons {
    @NotNull
    public static final OverlayComposableSingletons INSTANCE = new OverlayComposableSingletons();
    /**
     * Not tracked, because the body captures nothing. The key must stay equal to the one passed to
     * traceEventStart in OverlayBodyComposable.
     */
    @NotNull
    private static p<Composer, Integer, Unit> overlayBodyLambda = (p<Composer, Integer, Unit>) (p) ComposableLambdaKt.composableLambdaInstance(-399668023, false, OverlayBodyComposable.INSTANCE);

    @NotNull
    public final p<Composer, Integer, Unit> getOverlayBodyLambda() {
        return overlayBodyLambda;
    }
}
