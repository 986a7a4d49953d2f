package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.image.Image;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides {@link Image} of a scanned full document.
 */
@Instrumented
public interface FullDocumentImageResult {

    /**
     * Literal fully qualified name of this interface. Interface fields are implicitly public
     * static final, so it cannot be reassigned.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.FullDocumentImageResult";

    /**
     * Returns {@link Image} of a scanned full document.
     * @return full document {@link Image}
     */
    @Nullable
    Image getFullDocumentImage();
}
