/*
 * Composable body that shows the PIN-blocked message. It resolves pin_blocked_message through the
 * composer and passes the text to bodyCommon with the label pinCodeBlocked. When composition
 * tracing is on, it wraps that call in trace start and end events.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.components.StatusMessageScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@Instrumented
final class BlockedMessageLambda implements Function2 {
    public static final BlockedMessageLambda INSTANCE = new BlockedMessageLambda();

    @Composable
    @ComposableTarget(
            applier = "androidx.compose.ui.UiComposable"
    )
    public final void render(Composer $composer, int $changed) {
        // Skips rendering only when the low two bits of $changed equal 2 and the composer allows
        // skipping. For example, $changed 0 gives 0 & 3 = 0, so the message renders.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1431841058, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.blockPinCode.ComposableSingletons$BlockPinCodeScreenKt.lambda-1.<anonymous> (BlockPinCodeScreen.kt:47)");
            }

            StatusMessageScreenKt.bodyCommon(StringResources_androidKt.stringResource(com.teltatec.pingid.R.string.pin_blocked_message, $composer, 6), null, "pinCodeBlocked", $composer, 384, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        this.render((Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }
}
