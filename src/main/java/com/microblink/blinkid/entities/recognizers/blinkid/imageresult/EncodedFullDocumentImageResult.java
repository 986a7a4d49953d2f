package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides encoded image of a scanned full document.
 */
@Instrumented
public interface EncodedFullDocumentImageResult {

    /**
     * Hand-written copy of this interface's fully qualified name. A package move or rename needs
     * this literal updated too.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult";

    /**
     * Returns encoded image of a scanned full document.
     * @return encoded full document image
     */
    @Nullable
    byte[] getEncodedFullDocumentImage();
}
