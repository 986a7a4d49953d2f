package com.teltatec.v2.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import app.functions.p;

// Holds the shared composable lambdas used by the status messages.
@Instrumented
public final class StatusMessagesComposables {
    @NotNull
    public static final StatusMessagesComposables INSTANCE = new StatusMessagesComposables();
    /**
     * Each lambda is built once at class load and then shared. Its key equals the trace id used by
     * the composable it wraps, so change both together.
     */
    @NotNull
    private static p<Composer, Integer, Unit> credsSuccessLambda = (p<Composer, Integer, Unit>) (p) ComposableLambdaKt.composableLambdaInstance(1028096757,
            false, CredsSuccessComposable.INSTANCE);
    @NotNull
    private static p<Composer, Integer, Unit> biometricsBlockedLambda = (p<Composer, Integer, Unit>) (p) ComposableLambdaKt.composableLambdaInstance(1246844709,
            false, BiometricsBlockedComposable.INSTANCE);
    @NotNull
    private static p<Composer, Integer, Unit> verifySuccessLambda = (p<Composer, Integer, Unit>) (p) ComposableLambdaKt.composableLambdaInstance(-936798566,
            false, VerifySuccessComposable.INSTANCE);

    /**
     * The getters return the shared instances and never build new ones.
     */
    @NotNull
    public final p<Composer, Integer, Unit> getCredsSuccessLambda() {
        return credsSuccessLambda;
    }

    @NotNull
    public final p<Composer, Integer, Unit> getBiometricsBlockedLambda() {
        return biometricsBlockedLambda;
    }

    @NotNull
    public final p<Composer, Integer, Unit> getVerifySuccessLambda() {
        return verifySuccessLambda;
    }
}
