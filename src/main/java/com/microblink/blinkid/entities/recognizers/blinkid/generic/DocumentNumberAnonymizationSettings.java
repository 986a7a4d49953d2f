package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DocumentNumberAnonymizationSettings {

    /**
     * How many characters of the document number prefix should be left non-anonymized, counted from
     * the beginning of number.
     */
    public final int prefixDigitsVisible;

    /**
     * How many characters of the document number suffix should be left non-anonymized, counted from
     * the end of number.
     */
    public final int suffixDigitsVisible;

    /**
     * Initialize default document number anonymization settings. By default, all characters of
     * document number will be made anonymous.
     */
    public DocumentNumberAnonymizationSettings() {
        this.prefixDigitsVisible = 0;
        this.suffixDigitsVisible = 0;
    }

    /**
     * Initialize document number anonymization settings with given values.
     *
     * @param prefixDigitsVisible how many prefix characters of document number should be visible.
     * @param suffixDigitsVisible how many suffix characters of document number should be visible.
     */
    public DocumentNumberAnonymizationSettings(int prefixDigitsVisible, int suffixDigitsVisible) {
        // Values are stored as given, with no range check. For example, prefix 2 and suffix 3 on a
        // nine-character number leave the first two and last three characters visible and
        // anonymize the middle four. Zero for both matches the default constructor.
        this.prefixDigitsVisible = prefixDigitsVisible;
        this.suffixDigitsVisible = suffixDigitsVisible;
    }
}
