/*
 * Keeps one composable lambda that wraps CloseIconComposable. It is created once when the class
 * loads and returned unchanged by getCloseIconLambda, so every caller shares the same instance.
 */
package com.teltatec.v2.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

// Holds the shared composable lambdas used by the common buttons.
@Instrumented
public final class CommonButtonsComposables {
    @NotNull
    public static final CommonButtonsComposables INSTANCE = new CommonButtonsComposables();
    /**
     * Built with key 723617212, the same number that CloseIconComposable passes to
     * traceEventStart.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> closeIconLambda = (Function2<Composer, Integer, Unit>) ComposableLambdaKt.composableLambdaInstance(723617212,
            false, CloseIconComposable.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getCloseIconLambda() {
        return closeIconLambda;
    }
}
