/*
 * Holds a recognized field's type together with its alphabet type; both are set once in the
 * constructor, kept in final fields and only read back through the getters.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DetailedFieldType {
    private final FieldType fieldType;
    private final AlphabetType alphabetType;

    public DetailedFieldType(@NonNull FieldType fieldType,
            @NonNull AlphabetType alphabetType) {
        this.fieldType = fieldType;
        this.alphabetType = alphabetType;
    }

    public AlphabetType getAlphabetType() {
        return alphabetType;
    }

    public FieldType getFieldType() {
        return fieldType;
    }
}
