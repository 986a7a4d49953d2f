/*
 * Holds the fixed resource IDs and the navigation route that the QR manual-auth screen reads: one
 * drawable for the disabled-camera icon, six string resources and the enter-key route. Every field
 * is final and set when the object is built, so each getter returns the same value for the
 * object's whole life. Dagger can create the model through its no-argument injected constructor.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import javax.inject.Inject;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@Instrumented
public final class QrManualAuthUiModel {
    /**
     * Compose stability value for this class; 0 goes with every field here being final.
     */
    public static final int stability = 0;
    @DrawableRes
    private final int cameraIcon = R.drawable.disabled_camera;
    @StringRes
    private final int scanQrCodeRes = R.string.scan_qr_code;
    @StringRes
    private final int tapToEnableRes = R.string.tap_to_enable;
    @StringRes
    private final int enableCameraRes = R.string.enable_the_camera_and_return_to_pingid;
    @StringRes
    private final int enterKeyTitleRes = R.string.manual_auth_enter_key_title;
    @StringRes
    private final int titleRes = R.string.manual_auth_title;
    @StringRes
    private final int cameraDisabledRes = R.string.camera_disabled;
    /**
     * Route returned by getNavigationTarget(). It is the EnterKey singleton, so every model
     * returns the same object.
     */
    @NotNull
    private final ManualAuthNavigationRoutes.EnterKey CancelEdit = ManualAuthNavigationRoutes.EnterKey.INSTANCE;

    /**
     * The field initialisers supply all values, so injection needs no arguments.
     */
    @Inject
    public QrManualAuthUiModel() {
    }

    public final int getIcon() {
        return this.cameraIcon;
    }

    public final int getScanQrCode() {
        return this.scanQrCodeRes;
    }

    public final int getTapToEnable() {
        return this.tapToEnableRes;
    }

    public final int getEnableCameraMessage() {
        return this.enableCameraRes;
    }

    public final int getEnterKeyTitle() {
        return this.enterKeyTitleRes;
    }

    public final int getTitle() {
        return this.titleRes;
    }

    public final int getCameraDisabledMessage() {
        return this.cameraDisabledRes;
    }

    @NotNull
    public final ManualAuthNavigationRoutes.EnterKey getNavigationTarget() {
        return this.CancelEdit;
    }
}
