/*
 * Holds the string and drawable resource IDs for the location screen. The title, secondary title,
 * button and image are fixed, while the two detail texts can be swapped through their setters.
 */
package com.teltatec.v2.ui.screens.location;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 0)
@Instrumented
public final class LocationUiModel {
    public static final int $stable = 8;
    @StringRes
    private final int titleRes = R.string.location_title;
    /**
     * Mutable, unlike the other IDs; setDetailsOneRes and setDetailsTwoRes replace the detail
     * texts.
     */
    @StringRes
    private int detailsOneRes = R.string.location_screen_details_1;
    @StringRes
    private int detailsTwoRes = R.string.location_screen_details_2;
    @StringRes
    private final int buttonRes = R.string.continue_button;
    /**
     * Points to the same string as titleRes, so both titles read the same.
     */
    @StringRes
    private final int secondaryTitleRes = R.string.location_title;
    @DrawableRes
    private final int imageRes = R.drawable.image_location;

    public LocationUiModel() {
    }

    public final int getDetailsOneRes() {
        return this.detailsOneRes;
    }

    public final int getDetailsTwoRes() {
        return this.detailsTwoRes;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final int getSecondaryTitleRes() {
        return this.secondaryTitleRes;
    }

    public final int getButtonRes() {
        return this.buttonRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final void setDetailsOneRes(int detailsOneRes) {
        this.detailsOneRes = detailsOneRes;
    }

    public final void setDetailsTwoRes(int detailsTwoRes) {
        this.detailsTwoRes = detailsTwoRes;
    }
}
