/*
 * Holds the resource ids for the verify screen's title, body, image text, icon, error code text
 * and two buttons. Every id is fixed at construction except bodyRes, which setBodyRes can replace,
 * so the screen can show a different body text while all other getters keep returning the same
 * resources.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 0)
@Instrumented
public final class VerifyScreenState {
    public static final int stabilityVersion = 8;
    @StringRes
    private final int cancelButtonRes = R.string.cancel_button;
    @StringRes
    private final int continueButtonRes = R.string.continue_button;
    @StringRes
    private final int errorCodeRes = R.string.verify_error_code;

    @DrawableRes
    private final int iconRes = R.drawable.verify_main_ic;
    @StringRes
    private final int imageRes = R.string.verify_main_image;

    /**
     * The only mutable field; it starts as the main verify body and changes only through
     * setBodyRes.
     */
    @StringRes
    private int bodyRes = R.string.verify_main_body;
    @StringRes
    private final int titleRes = R.string.verify_main_title;

    public final int getBodyRes() {
        return this.bodyRes;
    }

    public final int getCancelButtonRes() {
        return this.cancelButtonRes;
    }

    public final int getErrorCodeRes() {
        return this.errorCodeRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final int getContinueButtonRes() {
        return this.continueButtonRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final void setBodyRes(int bodyRes) {
        this.bodyRes = bodyRes;
    }
}
