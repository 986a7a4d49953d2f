package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.dpi;

import androidx.annotation.IntRange;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to the DPI of returned signature images.
 */
@Instrumented
public interface SignatureImageDpiOptions {

    /**
     * <p>
     *     Sets signature image DPI. If signature image is returned, this property will define
     *     its DPI. Valid values are from 100 to 400.
     * </p>
     *
     * @param signatureImageDpi
     *          value to set
     */
    void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi);

    /**
     * <p>
     *     Gets signature image DPI. If signature image is returned, this property defines
     *     its DPI.
     * </p>
     *
     * @return signature image DPI value
     */
    int getSignatureImageDpi();

}
