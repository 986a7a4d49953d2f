/*
 * Gathers the string resource IDs and text styles for the change-PIN screen so its composables
 * read all copy and typography from one injected object. Every ID is a final int set during
 * construction, so an instance never changes after it is built. The three style getters must run
 * inside a composition. Each one opens a replace group on the given Composer and traces only while
 * a trace is running. It then builds a TextStyle from the current Material typography plus a size
 * and a line-height dimension, and closes the group.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import javax.inject.Inject;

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
public final class ChangePinCodeUIModel {
    /**
     * Read with the StabilityInferred annotation above. Since every field is a final int, nothing
     * in an instance varies after construction.
     */
    public static final int $stable = 0;
    @StringRes
    private final int adminRequiresDigitPinRes;
    @StringRes
    private final int enterCurrentPinRes = R.string.enter_current_pin;
    @StringRes
    private final int enterNewPinRes = R.string.enter_new_pin;
    @StringRes
    private final int incorrectPinErrorRes = R.string.incorrect_pin_error;
    @StringRes
    private final int opensKeyboardRes = R.string.opens_keyboard;
    @StringRes
    private final int pinCreatedRes;
    @StringRes
    private final int pinDifferentRes = R.string.pin_error_different;
    @StringRes
    private final int pinMismatchErrorRes;
    @StringRes
    private final int pinTooSimpleErrorRes;
    @StringRes
    private final int reEnterNewPinRes = R.string.re_enter_new_pin;
    @StringRes
    private final int titleErrorRes;
    @StringRes
    private final int titleRes = R.string.change_pin_title;

    @StringRes
    private final int circlesContentDescriptionRes = R.string.pin_code_circles;

    /**
     * Takes no dependencies, so Dagger can build it directly. Five IDs are assigned here and the
     * rest at their declarations; each is assigned exactly once either way.
     */
    @Inject
    public ChangePinCodeUIModel() {
        this.pinMismatchErrorRes = R.string.pin_mismatch_error;
        this.pinTooSimpleErrorRes = R.string.pin_too_simple_error;
        this.pinCreatedRes = R.string.pin_successfully_created;
        this.adminRequiresDigitPinRes = R.string.your_admin_requies_you_to_use_a_x_digit_pin;
        this.titleErrorRes = R.string.title_error;
    }

    public final int getAdminRequiresDigitPinRes() {
        return this.adminRequiresDigitPinRes;
    }

    @NotNull
    public final TextStyle getDotTitleTextStyle(@Nullable Composer $composer, int $changed) {
        // The group key is a constant used only by this getter, so the runtime can match the group
        // across recompositions. It must pair with endReplaceGroup below before the method
        // returns.
        $composer.startReplaceGroup(-1754319795);
        // The trace label is built only while a trace is running, so the normal path skips it.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1754319795, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeUIModel.getDotTitleTextStyle (ChangePinCodeUIModel.kt:68)");
        }
        // Starts from the subtitle factory of the current typography and applies the dot-title
        // size and line-height dimensions. Changing either dimension resource changes this style
        // alone.
        TextStyle value = TypeKt.getAstroSubtitleFactory(MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_dot_title_text_size, R.dimen.pin_code_dot_title_line_height, $composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return value;
    }

    public final int getEnterCurrentPinRes() {
        return this.enterCurrentPinRes;
    }

    public final int getEnterNewPinRes() {
        return this.enterNewPinRes;
    }

    public final int getIncorrectPinErrorRes() {
        return this.incorrectPinErrorRes;
    }

    public final int getOpensKeyboardRes() {
        return this.opensKeyboardRes;
    }

    public final int getPinCreatedRes() {
        return this.pinCreatedRes;
    }

    public final int getPinDifferentRes() {
        return this.pinDifferentRes;
    }

    public final int getPinMismatchErrorRes() {
        return this.pinMismatchErrorRes;
    }

    public final int getPinTooSimpleErrorRes() {
        return this.pinTooSimpleErrorRes;
    }

    public final int getReEnterNewPinRes() {
        return this.reEnterNewPinRes;
    }

    @NotNull
    public final TextStyle getSubTitleTextStyle(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1513583748);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1513583748, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeUIModel.getSubTitleTextStyle (ChangePinCodeUIModel.kt:60)");
        }
        // Uses the body factory rather than the subtitle factory, with the sub-title size and
        // line-height dimensions.
        TextStyle value = TypeKt.getAstroBodyFactory(MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_sub_title_text_size, R.dimen.pin_code_sub_title_line_height, $composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return value;
    }

    public final int getTitleErrorRes() {
        return this.titleErrorRes;
    }

    /**
     * Unlike the other getters, this one reads the field without this. It still returns the same
     * fixed ID.
     */
    public final int getCirclesContentDescriptionRes() {
        return circlesContentDescriptionRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    @NotNull
    public final TextStyle getTitleTextStyle(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1350980468);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1350980468, $changed, -1, "com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeUIModel.getTitleTextStyle (ChangePinCodeUIModel.kt:52)");
        }
        // The title style comes from the auth factory with the title dimensions. This makes it the
        // third distinct base style on the screen.
        TextStyle value = TypeKt.getAstroAuthFactory(MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable)).invoke(R.dimen.pin_code_title_text_size, R.dimen.pin_code_title_line_height, $composer, 54);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return value;
    }
}
