/*
 * Holds the resource ids the scan screen uses: its prompt texts, the camera-disabled title,
 * message and icon, and the id of the manual pairing fragment. Plain getters expose them. The
 * values are fixed from R when an instance is created, so every instance returns the same ids.
 */
package com.teltatec.v2.ui.screens.scanScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
@StabilityInferred(parameters = 1)
public final class ScanScreenResources {
    public static final int stability = 0;
    @StringRes
    private final int scanQrCodeTextRes = R.string.scan_qr_code;
    @StringRes
    private final int enterPairingKeyRes = R.string.enter_pairing_key;
    @StringRes
    private final int tapToEnableRes = R.string.tap_to_enable;
    @StringRes
    private final int enableCameraMessageRes = R.string.enable_the_camera_and_return_to_pingid;
    @DrawableRes
    private final int disabledCameraIconRes = R.drawable.disabled_camera;
    @StringRes
    private final int cameraDisabledTitleRes = R.string.camera_disabled;
    /**
     * Unlike the other fields, this is an id resource rather than a string or drawable, so it
     * carries no resource-type annotation.
     */
    private final int manualPairingFragmentId = R.id.manualPairingFragment;

    public ScanScreenResources() {
    }

    public final int getScanQrCodeTextRes() {
        return this.scanQrCodeTextRes;
    }

    public final int getTapToEnableRes() {
        return this.tapToEnableRes;
    }

    public final int getEnableCameraMessageRes() {
        return this.enableCameraMessageRes;
    }

    public final int getDisabledCameraIconRes() {
        return this.disabledCameraIconRes;
    }

    public final int getCameraDisabledTitleRes() {
        return this.cameraDisabledTitleRes;
    }

    public final int getEnterPairingKeyRes() {
        return this.enterPairingKeyRes;
    }

    public final int getManualPairingFragmentId() {
        return this.manualPairingFragmentId;
    }
}
