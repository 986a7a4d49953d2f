package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Identifies what image has been extracted
 */
@Instrumented
public enum ImageExtractionType {
    /**
     * Full document image
     */
    FullDocument,
    /**
     * Face image
     */
    Face,
    /**
     * Signature image
     */
    Signature
}
