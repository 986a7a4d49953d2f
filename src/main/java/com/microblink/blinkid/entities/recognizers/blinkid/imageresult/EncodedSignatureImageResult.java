package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides encoded image of a scanned item's signature.
 */
@Instrumented
public interface EncodedSignatureImageResult {

    /**
     * Equals the fully qualified name of this interface. Compilers inline it, so changing it means
     * recompiling every caller.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.EncodedSignatureImageResult";

    /**
     * Returns encoded image of a scanned item's signature.
     * @return encoded signature image
     */
    @Nullable
    byte[] getEncodedSignatureImage();
}
