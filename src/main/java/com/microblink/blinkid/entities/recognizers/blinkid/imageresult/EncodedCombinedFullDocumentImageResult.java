package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides encoded images of a scanned item's front side, back side or both sides.
 */
@Instrumented
public interface EncodedCombinedFullDocumentImageResult {

    /**
     * Literal copy of this interface's fully qualified name; keep it in step with renames. Both
     * byte arrays are nullable, so callers must check each side separately.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.EncodedCombinedFullDocumentImageResult";

    /**
     * Returns the encoded front side image of a scanned item.
     * @return encoded front side image
     */
    @Nullable
    byte[] getEncodedFrontFullDocumentImage();

    /**
     * Returns the encoded back side image of a scanned item.
     * @return encoded back side image
     */
    @Nullable
    byte[] getEncodedBackFullDocumentImage();
}
