/*
 * Holds the fixed Android resource IDs and the two navigation route objects for the first
 * manual-authentication screen, so one instance supplies its strings, image and navigation
 * targets. The no-argument constructor sets every value once. Each value is then read through a
 * final getter and never changes.
 */
package com.teltatec.v2.ui.screens.manualAuth.first;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@Instrumented
public final class ManualAuthFirstResources {
    public static final int STABLE = 0;
    @StringRes
    private final int altTitleRes;
    @StringRes
    private final int descriptionRes;
    @StringRes
    private final int enterKeyTitleRes;
    @DrawableRes
    private final int imageRes;
    @NotNull
    private final ManualAuthNavigationRoutes.EnterKey enterKeyAction;
    @NotNull
    private final ManualAuthNavigationRoutes.QrScan scanAction;
    @StringRes
    private final int scanRes;
    @StringRes
    private final int titleRes;
    @StringRes
    private final int toolbarTitleRes;

    /**
     * The toolbar, alternate and main title fields all receive R.string.manual_auth_title, so all
     * three title getters return that same ID.
     */
    public ManualAuthFirstResources() {
        this.toolbarTitleRes = R.string.manual_auth_title;
        this.descriptionRes = R.string.manual_auth_description_v2;
        this.scanRes = R.string.scan;
        this.enterKeyTitleRes = R.string.manual_auth_enter_key_title;
        // The enter-key action is the shared EnterKey route object and the scan action is the
        // shared QrScan route object.
        this.enterKeyAction = ManualAuthNavigationRoutes.EnterKey.INSTANCE;
        this.altTitleRes = R.string.manual_auth_title;
        this.titleRes = R.string.manual_auth_title;
        this.imageRes = R.drawable.image_manual_authentication_temp;
        this.scanAction = ManualAuthNavigationRoutes.QrScan.INSTANCE;
    }

    /**
     * Reads altTitleRes rather than toolbarTitleRes. The constructor gives all three title fields
     * the same string ID, so the result equals what getTitleRes and getAltTitleRes return.
     */
    public final int getToolbarTitleRes() {
        return this.altTitleRes;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }

    public final int getScanRes() {
        return this.scanRes;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    /**
     * Reads titleRes. Because of the shared assignment in the constructor, the ID is still
     * manual_auth_title.
     */
    public final int getAltTitleRes() {
        return this.titleRes;
    }

    /**
     * Reads toolbarTitleRes, which also holds manual_auth_title.
     */
    public final int getTitleRes() {
        return this.toolbarTitleRes;
    }

    public final int getEnterKeyTitleRes() {
        return this.enterKeyTitleRes;
    }

    /**
     * Returns the shared QrScan route object set in the constructor, so every instance hands out
     * the same route.
     */
    @NotNull
    public final ManualAuthNavigationRoutes.QrScan getScanAction() {
        return this.scanAction;
    }

    @NotNull
    public final ManualAuthNavigationRoutes.EnterKey getEnterKeyAction() {
        return this.enterKeyAction;
    }
}
