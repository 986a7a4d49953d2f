/*
 * Scan activity for BlinkID that builds its UI settings from the settings intent and writes the
 * overlay controller's recognizer bundle and high-resolution image bundle into a given intent.
 */
package com.microblink.blinkid.activity;

import android.content.Intent;

import com.microblink.blinkid.fragment.overlay.blinkid.BlinkIdOverlayController;
import com.microblink.blinkid.uisettings.BlinkIdUISettings;
import com.microblink.blinkid.uisettings.UISettings;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BlinkIdActivity extends BaseScanActivity<BlinkIdUISettings, BlinkIdOverlayController> {
    @Override
    protected final void saveBundlesToIntent(Intent intent) {
        // Both bundles go into the same intent; overlayController is not declared here, so it
        // comes from BaseScanActivity.
        overlayController.getRecognizerBundle().saveToIntent(intent);
        overlayController.getHighResImagesBundle().saveToIntent(intent);
    }

    @Override
    protected final UISettings createUISettings(Intent settingsIntent) {
        return new BlinkIdUISettings(settingsIntent);
    }
}
