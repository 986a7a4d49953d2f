/*
 * Keeps three composable lambdas, one each for the credentials-shared, biometrics-blocked and
 * verify-success bodies. They are built once when the class loads and handed out unchanged by the
 * matching getters.
 */
package com.teltatec.v2.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

// Holds the shared composable lambdas used by the status messages.
@Instrumented
public final class StatusMessagesComposables {
    @NotNull
    public static final StatusMessagesComposables INSTANCE = new StatusMessagesComposables();
    /**
     * Each key here equals the number its wrapped class passes to traceEventStart, for example
     * 1028096757 for CredsSuccessComposable.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> credsSuccessLambda = (Function2<Composer, Integer, Unit>) ComposableLambdaKt.composableLambdaInstance(1028096757,
            false, CredsSuccessComposable.INSTANCE);
    @NotNull
    private static Function2<Composer, Integer, Unit> biometricsBlockedLambda = (Function2<Composer, Integer, Unit>) ComposableLambdaKt.composableLambdaInstance(1246844709,
            false, BiometricsBlockedComposable.INSTANCE);
    @NotNull
    private static Function2<Composer, Integer, Unit> verifySuccessLambda = (Function2<Composer, Integer, Unit>) ComposableLambdaKt.composableLambdaInstance(-936798566,
            false, VerifySuccessComposable.INSTANCE);

    /**
     * Returns the same shared instance on every call.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getCredsSuccessLambda() {
        return credsSuccessLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getBiometricsBlockedLambda() {
        return biometricsBlockedLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getVerifySuccessLambda() {
        return verifySuccessLambda;
    }
}
