package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

/** Alphabet types. */
@Instrumented
public enum AlphabetType {
    /**
     * Latin alphabet
     */
    Latin,
    /**
     * Arabic alphabet
     */
    Arabic,
    /**
     * Cyrillic alphabet
     */
    Cyrillic,
    /**
     * Greek alphabet
     */
    Greek
}
