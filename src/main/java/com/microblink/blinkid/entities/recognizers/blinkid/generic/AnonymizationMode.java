package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Anonymization of processed data. Anonymization can be turned on for certain part of processed data.
 */
@Keep
@Instrumented
public enum AnonymizationMode {
    /**
     * No anonymization. Document images and result fields will NOT be anonymized.
     */
    None,
    /**
     * Only document images will be anonymized. Result fields will NOT be anonymized.
     */
    ImageOnly,
    /**
     * Document images will NOT be anonymized. Result fields will be anonymized.
     */
    ResultFieldsOnly,
    /**
     * Both document images and result fields will be anonymized.
     */
    FullResult
}
