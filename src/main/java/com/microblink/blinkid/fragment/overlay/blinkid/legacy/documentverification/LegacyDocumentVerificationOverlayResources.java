/*
 * Gathers the drawables used by a legacy document-verification scan overlay: the constructor
 * passes the theme and the scan box overlay style to the base class, then reads seven drawables by
 * their attribute indices within the BlinkIdScanBoxOverlay styleable, which the override below
 * also returns.
 */
package com.microblink.blinkid.fragment.overlay.blinkid.legacy.documentverification;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.microblink.blinkid.fragment.overlay.OverlayResources;
import com.microblink.blinkid.library.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
class LegacyDocumentVerificationOverlayResources extends OverlayResources {
    /**
     * Each field is final, set once in the constructor and package-private, so overlay code in
     * this package reads it directly.
     */
    final Drawable torchOnDrawable;
    final Drawable torchOffDrawable;
    final Drawable exitScanDrawable;
    final Drawable frontSideSplashDrawable;
    final Drawable backSideSplashDrawable;
    final Drawable frontSideInstructionsDrawable;
    final Drawable backSideInstructionsDrawable;

    LegacyDocumentVerificationOverlayResources(Activity context, int theme) {
        super(context, theme, R.style.MB_blinkid_scan_box_overlay_style);

        // These index constants are positions within the BlinkIdScanBoxOverlay styleable array, so
        // they only match when the base class resolves that same array.
        torchOnDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_torchOnDrawable);
        torchOffDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_torchOffDrawable);
        exitScanDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_exitScanDrawable);
        frontSideSplashDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_frontSideSplashDrawable);
        backSideSplashDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_backSideSplashDrawable);
        frontSideInstructionsDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_frontSideInstructionsDrawable);
        backSideInstructionsDrawable = getDrawable(R.styleable.BlinkIdScanBoxOverlay_mb_backSideInstructionsDrawable);
    }

    @Override
    protected final int[] getScanBoxStyleable() {
        return R.styleable.BlinkIdScanBoxOverlay;
    }
}
