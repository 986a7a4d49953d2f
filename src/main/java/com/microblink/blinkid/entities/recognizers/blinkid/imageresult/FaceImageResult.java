package com.microblink.blinkid.entities.recognizers.blinkid.imageresult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.image.Image;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Result that provides {@link Image} of a scanned item's face.
 */
@Instrumented
public interface FaceImageResult {

    /**
     * Must stay identical to this interface's fully qualified name, which a rename or move will
     * not update.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageresult.FaceImageResult";

    /**
     * Returns {@link Image} of a scanned item's face.
     * @return face {@link Image}
     */
    @Nullable
    Image getFaceImage();
}
