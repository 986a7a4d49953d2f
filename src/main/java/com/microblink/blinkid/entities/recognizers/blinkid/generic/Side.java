package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Indicates a side of an ID document.
 */
@Instrumented
public enum Side {
    /**
     * Ordinals are StringResult's side codes (Front 0, Back 1); keep this order.
     */
    Front,
    Back
}
