/*
 * Renders the verification-succeeded body. The typed invoke reads the verify_success_body string
 * resource and passes it to StatusMessageScreenKt.bodyCommon together with the string
 * verifySuccess. The untyped invoke adapts it to Function2 for StatusMessagesComposables.
 */
package com.teltatec.v2.ui.components;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

// Shows the message that the verification succeeded.
@Instrumented
final class VerifySuccessComposable implements Function2 {
    public static final VerifySuccessComposable INSTANCE = new VerifySuccessComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer is skipping, the body is not
        // drawn and skipToGroupEnd closes the group.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-936798566, changed, -1,
                    "com.teltatec.v2.ui.components.ComposableSingletons$StatusMessagesKt.lambda-3.<anonymous> (StatusMessages.kt:389)");
        }
        StatusMessageScreenKt.bodyCommon(StringResources_androidKt.stringResource(com.teltatec.pingid.R.string.verify_success_body, composer,
                6), null, "verifySuccess", composer, 384, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Returns Unit after drawing, since Function2 must return an Object.
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
