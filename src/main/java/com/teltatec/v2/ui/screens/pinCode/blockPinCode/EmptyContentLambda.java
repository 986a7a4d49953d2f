/*
 * Composable body that emits no UI. It is the lambda that BlockPinCodeScreenSingletons exposes
 * through getEmptyContentLambda. When it runs, it only opens and closes a trace event if
 * composition tracing is on.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@Instrumented
final class EmptyContentLambda implements Function2 {
    public static final EmptyContentLambda INSTANCE = new EmptyContentLambda();

    @Composable
    @ComposableTarget(
            applier = "androidx.compose.ui.UiComposable"
    )
    public final void render(Composer $composer, int $changed) {
        // Uses the same skip rule as BlockedMessageLambda: skip when ($changed & 3) is 2 and the
        // composer is skipping. Either way there is nothing to draw.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(445427837, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.blockPinCode.ComposableSingletons$BlockPinCodeScreenKt.lambda-2.<anonymous> (BlockPinCodeScreen.kt:52)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Adapts the untyped Function2 call by casting and unboxing its arguments, then returns
        // Unit.
        this.render((Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }
}
