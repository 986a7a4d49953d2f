/*
 * Draws the body of the overlay screen. It is a stateless singleton function object that Compose
 * calls with a Composer and change flags, and it renders the common status body with the overlayed
 * apps text.
 */
package com.teltatec.v2.ui.screens.overlay;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.components.StatusMessageScreenKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

@Instrumented
final class OverlayBodyComposable implements Function2 {
    public static final OverlayBodyComposable INSTANCE = new OverlayBodyComposable();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the flags argument, which must be a Number or the cast fails.
        renderOverlayBody((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void renderOverlayBody(Composer composer, int i) {
        // When the low two bits of i equal 2 and the composer reports that it may skip, the
        // earlier output is kept and the group is skipped.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // traceEventStart here and traceEventEnd below run only while a trace is in progress, so
        // the pair stays balanced.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-399668023, i, -1, "com.teltatec.v2.ui.screens.overlay.ComposableSingletons$OverlayActivityKt.lambda-1.<anonymous> (OverlayActivity.kt:54)");
        }
        // The string is resolved through the composer, and the literal overlayBody is passed to
        // bodyCommon as its third argument.
        StatusMessageScreenKt.bodyCommon(StringResources_androidKt.stringResource(R.string.overlayed_apps, composer, 6), null, "overlayBody", composer, 384, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
