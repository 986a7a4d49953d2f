package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.image.Image;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides {@link Image} of a scanned item's front side, back side or both sides.
 */
@Instrumented
public interface CombinedFullDocumentImageResult {

    /**
     * Kept equal to the fully qualified interface name by hand. The result may cover only one
     * side, so either getter can return null and callers must check both.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.CombinedFullDocumentImageResult";

    /**
     * Returns the {@link Image} of a scanned item's front side.
     * @return front side {@link Image}
     */
    @Nullable
    Image getFullDocumentFrontImage();

    /**
     * Returns an {@link Image} of a scanned item's back side.
     * @return back side {@link Image}
     */
    @Nullable
    Image getFullDocumentBackImage();
}
