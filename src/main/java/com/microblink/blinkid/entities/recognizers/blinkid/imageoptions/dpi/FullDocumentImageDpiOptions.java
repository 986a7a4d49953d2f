package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.dpi;

import androidx.annotation.IntRange;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to the DPI of returned full document images.
 */
@Instrumented
public interface FullDocumentImageDpiOptions {

    /**
     * <p>
     * Sets full document image DPI. If full document image is returned, this property
     * will define its DPI. Valid values are from 100 to 400.
     * </p>
     *
     * @param fullDocumentImageDpi
     *          value to set
     */
    void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi);

    /**
     * <p>
     * Gets full document image DPI. If full document image is returned, this property
     * defines its DPI.
     * </p>
     *
     * @return full document image DPI value
     */
    int getFullDocumentImageDpi();

}
