package com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options related to automatic encoding of the signature image.
 */
@Instrumented
public interface EncodeSignatureImageOptions {

    /**
     * Interface fields are implicitly public static final, so this compile-time constant is
     * inlined into callers. Changing it requires recompiling them, not just this interface.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.imageoptions.encode.EncodeSignatureImageOptions";

    /**
     * Sets whether the signature image should be encoded.
     * @param encodeSignatureImage
     *          should signature image be encoded
     */
    void setEncodeSignatureImage(boolean encodeSignatureImage);

    /**
     * Returns whether the signature image should be encoded.
     * @return true if signature image should be encoded
     */
    boolean shouldEncodeSignatureImage();
}
