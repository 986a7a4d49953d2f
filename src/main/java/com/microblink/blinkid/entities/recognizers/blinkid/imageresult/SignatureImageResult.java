package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.image.Image;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides {@link Image} of a scanned item's signature.
 */
@Instrumented
public interface SignatureImageResult {

    /**
     * Kept identical to the fully qualified interface name by hand. The compiler never checks this
     * literal against the type.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.SignatureImageResult";

    /**
     * Returns {@link Image} of a scanned item's signature.
     * @return signature {@link Image}
     */
    @Nullable
    Image getSignatureImage();
}
