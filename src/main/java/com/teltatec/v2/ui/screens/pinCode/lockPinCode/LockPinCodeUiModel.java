/*
 * Holds string resource ids and Compose text styles for the PIN lock screen. Each style getter
 * opens a replace group with its own key and emits trace events only while tracing is on. It then
 * reads the Material typography, builds the style from a pair of dimension ids, and closes the
 * group. The id getters return fixed ids.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode;

import androidx.annotation.StringRes;
import androidx.compose.material.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.text.TextStyle;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.theme.TypeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
@Instrumented
public final class LockPinCodeUiModel {

    public static final int $stable = 0;

    @StringRes
    private final int pinLockedTitle = R.string.pin_locked_title;

    @StringRes
    private final int enterPin = R.string.enter_pin;

    @StringRes
    private final int incorrectPinError = R.string.incorrect_pin_error;

    @StringRes
    private final int pinLockedSubtitleRemove = R.string.pin_locked_subtitle_remove_pin_lock;

    @StringRes
    private final int opensKeyboard = R.string.opens_keyboard;

    /**
     * Each id getter returns a final field, so the value never changes for a given instance.
     */
    public final int getPinLockedTitle() {
        return pinLockedTitle;
    }

    /**
     * Every style getter reads typography through the given composer, so it must be called during
     * composition and not from plain code.
     */
    @NotNull
    public final TextStyle getTitleTextStyle(@Nullable Composer composer, int $changed) {
        // This group start must pair with the endReplaceGroup below. An early return between them
        // would leave the composer unbalanced.
        composer.startReplaceGroup(1536076239);
        // The start and end trace events are guarded by the same check, so a trace is recorded
        // only while tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1536076239, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeUiModel.getTitleTextStyle (LockPinCodeUiModel.kt:29)");
        }
        // Passes the title text size and line height dimension ids to the typography's Auth
        // factory, then casts the result to TextStyle.
        TextStyle style = (TextStyle) TypeKt.getAstroAuthFactory(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_title_text_size, R.dimen.pin_code_title_line_height, composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return style;
    }

    @NotNull
    public final TextStyle getSubTitleTextStyle(@Nullable Composer composer, int $changed) {
        composer.startReplaceGroup(1152505567);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1152505567, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeUiModel.getSubTitleTextStyle (LockPinCodeUiModel.kt:37)");
        }
        // Same steps as the title style, but uses the Body factory with the sub-title size and
        // line height ids.
        TextStyle style = (TextStyle) TypeKt.getAstroBodyFactory(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_sub_title_text_size, R.dimen.pin_code_sub_title_line_height, composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return style;
    }

    @NotNull
    public final TextStyle getSubTitleTextStyleSmall(@Nullable Composer composer, int $changed) {
        composer.startReplaceGroup(-798772098);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-798772098, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeUiModel.getSubTitleTextStyleSmall (LockPinCodeUiModel.kt:45)");
        }
        // Also uses the Body factory, but with the body size and line height ids, giving the
        // smaller sub-title variant.
        TextStyle style = (TextStyle) TypeKt.getAstroBodyFactory(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_body_text_size, R.dimen.pin_code_body_line_height, composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return style;
    }

    @NotNull
    public final TextStyle getDotTitleTextStyle(@Nullable Composer composer, int $changed) {
        composer.startReplaceGroup(931357032);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(931357032, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeUiModel.getDotTitleTextStyle (LockPinCodeUiModel.kt:53)");
        }
        // Uses the Subtitle factory with the dot title size and line height ids.
        TextStyle style = (TextStyle) TypeKt.getAstroSubtitleFactory(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_dot_title_text_size, R.dimen.pin_code_dot_title_line_height, composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return style;
    }

    public final int getEnterPin() {
        return enterPin;
    }

    public final int getIncorrectPinError() {
        return incorrectPinError;
    }

    public final int getPinLockedSubtitleRemove() {
        return pinLockedSubtitleRemove;
    }

    public final int getOpensKeyboard() {
        return opensKeyboard;
    }
}
