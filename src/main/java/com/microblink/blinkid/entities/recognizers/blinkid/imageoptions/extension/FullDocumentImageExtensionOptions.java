package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.extension;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to the extension of a returned full document image.
 */
@Instrumented
public interface FullDocumentImageExtensionOptions {

    /**
     * <p>
     *     Sets {@link ImageExtensionFactors} used when extracting the full document image.
     * </p>
     *
     * @param fullDocumentImageExtensionFactors
     *          image extension factors
     */
    void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors);

    /**
     * <p>
     *     Returns image extension factors used to obtain full document image.
     * </p>
     *
     * @return image extension factors instance
     */
    @NonNull ImageExtensionFactors getFullDocumentImageExtensionFactors();
}
