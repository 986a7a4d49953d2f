/*
 * Draws the default close icon, tinted with AppColors.getIconTint and described by the close
 * string resource. The typed invoke does the drawing. The untyped invoke adapts it to Function2,
 * so CommonButtonsComposables can wrap it in a composable lambda.
 */
package com.teltatec.v2.ui.components;

import androidx.compose.material.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.theme.AppColors;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

// Draws the close icon.
@Instrumented
final class CloseIconComposable implements Function2 {
    public static final CloseIconComposable INSTANCE = new CloseIconComposable();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips the body when the low two bits of changed equal 2 and the composer reports that it
        // is skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(723617212, changed, -1,
                    "com.teltatec.v2.ui.components.ComposableSingletons$CommonButtonsKt.lambda-1.<anonymous> (CommonButtons.kt:222)");
        }
        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()),
                StringResources_androidKt.stringResource(com.teltatec.pingid.R.string.close, composer, 6), null,
                AppColors.getIconTint(), composer, 3072, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Casts the first argument to Composer and unboxes the second, then returns Unit.
        invoke((Composer) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }
}
