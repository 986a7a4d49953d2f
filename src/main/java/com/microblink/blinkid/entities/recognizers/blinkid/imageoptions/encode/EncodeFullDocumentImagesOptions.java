package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to automatic encoding of the full document image.
 */
@Instrumented
public interface EncodeFullDocumentImagesOptions {

    /**
     * Spells the plural "Images" from the type name, not the singular setter names. A rename or
     * package move must update this literal by hand.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions";

    /**
     * Sets whether the full document image should be encoded.
     * @param encodeFullDocumentImages
     *          should full document image be encoded
     */
    void setEncodeFullDocumentImage(boolean encodeFullDocumentImages);

    /**
     * Returns whether the full document image should be encoded.
     * @return true if full document image should be encoded
     */
    boolean shouldEncodeFullDocumentImage();
}
