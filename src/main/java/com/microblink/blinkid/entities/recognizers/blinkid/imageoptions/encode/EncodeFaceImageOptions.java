package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to automatic encoding of the face image.
 */
@Instrumented
public interface EncodeFaceImageOptions {

    /**
     * Must equal this interface's fully qualified name. It is a plain literal, so renaming or
     * moving the interface leaves it stale unless it is edited too.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions";

    /**
     * Sets whether the face image should be encoded.
     * @param encodeFaceImage
     *          should face image be encoded
     */
    void setEncodeFaceImage(boolean encodeFaceImage);

    /**
     * Returns whether the face image should be encoded.
     * @return true if face image should be encoded
     */
    boolean shouldEncodeFaceImage();
}
