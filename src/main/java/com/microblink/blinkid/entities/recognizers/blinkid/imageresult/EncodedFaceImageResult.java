package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides encoded image of a scanned item's face.
 */
@Instrumented
public interface EncodedFaceImageResult {

    /**
     * Must match the fully qualified interface name. As a constant, it is inlined into callers at
     * compile time.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult";

    /**
     * Returns encoded image of a scanned item's face.
     * @return encoded face image
     */
    @Nullable
    byte[] getEncodedFaceImage();
}
