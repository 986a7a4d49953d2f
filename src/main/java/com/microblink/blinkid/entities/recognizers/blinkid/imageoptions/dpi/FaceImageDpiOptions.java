package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.dpi;

import androidx.annotation.IntRange;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to the DPI of returned face images.
 */
@Instrumented
public interface FaceImageDpiOptions {

    /**
     * <p>
     *     Sets face image DPI. If face image is returned, this property
     *     will define its DPI. Valid values are from 100 to 400.
     * </p>
     *
     * @param faceImageDpi
     *          value to set
     */
    void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi);

    /**
     * <p>
     *     Gets face image DPI. If face image is returned, this property
     *     defines its DPI.
     * </p>
     *
     * @return face image DPI value
     */
    int getFaceImageDpi();

}
