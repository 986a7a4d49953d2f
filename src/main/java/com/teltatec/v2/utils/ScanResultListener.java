package com.teltatec.v2.utils;

import android.graphics.Bitmap;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

/**
 * A callback interface that receives the results of a scan.
 */
@Instrumented
public interface ScanResultListener {
    /**
     * Called with a scanned code.
     *
     * @param code the scanned code, may be {@code null}.
     */
    void onCodeScanned(@Nullable String code);

    /**
     * Called with a decoded bitmap.
     * @param qrImageBitmap the bitmap, may be {@code null}.
     */
    void onImageDecoded(@Nullable Bitmap qrImageBitmap);
}
