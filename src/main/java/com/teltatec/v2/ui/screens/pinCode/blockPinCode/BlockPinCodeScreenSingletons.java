/*
 * Holds two composable lambdas as single shared instances, created once when the class loads.
 * Because of this, callers reuse the same objects across recompositions instead of allocating new
 * ones. Each getter returns its stored instance unchanged.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class BlockPinCodeScreenSingletons {
    @NotNull
    public static final BlockPinCodeScreenSingletons INSTANCE = new BlockPinCodeScreenSingletons();
    @NotNull
    private static Function2<Composer, Integer, Unit> blockedMessageLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            -1431841058, false, BlockedMessageLambda.INSTANCE
    );
    @NotNull
    private static Function2<Composer, Integer, Unit> emptyContentLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
            445427837, false, EmptyContentLambda.INSTANCE
    );

    @NotNull
    public final Function2<Composer, Integer, Unit> getBlockedMessageLambda() {
        return blockedMessageLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getEmptyContentLambda() {
        return emptyContentLambda;
    }

}
