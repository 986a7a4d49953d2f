package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Country;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Region;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.Type;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Anonymization of processed data can be turned on for certain document classes and for certain fields
 */
@Keep
@Instrumented
public class ClassAnonymizationSettings {

    /**
     * This is the inverse of serializeToArray for one entry. -1 restores null, and any other value
     * is used as an enum ordinal, so an out-of-range value throws ArrayIndexOutOfBoundsException.
     * Reordering Country, Region, Type or FieldType changes the meaning of existing values.
     */
    @Keep
    public static ClassAnonymizationSettings createFromNative(int country, int region, int type, int[] fieldTypeArray,
                                                              int documentNumberPrefixDigitsVisible,
                                                              int documentNumberSuffixDigitsVisible) {
        // restored types from their ordinals
        Country restCountry = country == -1 ? null : Country.values()[country];
        Region restRegion = region == -1 ? null : Region.values()[region];
        Type restType = type == -1 ? null : Type.values()[type];
        FieldType[] restFieldTypeArray = new FieldType[fieldTypeArray.length];
        for (int i = 0; i < fieldTypeArray.length; ++i) {
            restFieldTypeArray[i] = FieldType.values()[fieldTypeArray[i]];
        }

        DocumentNumberAnonymizationSettings restSettings = null;
        // Document number settings are rebuilt when either count differs from -1. A -1 in only one
        // of them is passed to the settings unchanged.
        if (documentNumberPrefixDigitsVisible != -1 || documentNumberSuffixDigitsVisible != -1) {
            restSettings = new DocumentNumberAnonymizationSettings(documentNumberPrefixDigitsVisible, documentNumberSuffixDigitsVisible);
        }

        return new ClassAnonymizationSettings(restCountry,
                restRegion,
                restType,
                restFieldTypeArray,
                restSettings
        );
    }

    @Nullable
    private final Country country;
    @Nullable
    private final Region region;
    @Nullable
    private final Type type;
    private final FieldType[] fields;
    @Nullable
    private final DocumentNumberAnonymizationSettings documentNumberAnonymizationSettings;

    /**
     * Construct the anonymization settings for the specific document class
     *
     * @param country                           country of the document class, or null
     * @param region                            region of the document class, or null
     * @param type                              type of the document class, or null
     * @param fieldTypes                        field types to be anonymized for the specific class
     * @param documentNumberAnonymizationParams document number anonymization settings, or null
     */
    public ClassAnonymizationSettings(@Nullable Country country,
                                      @Nullable Region region,
                                      @Nullable Type type,
                                      FieldType[] fieldTypes,
                                      @Nullable DocumentNumberAnonymizationSettings documentNumberAnonymizationParams) {
        this.country = country;
        this.region = region;
        this.type = type;
        // The array is kept without copying, so getFields returns the same instance the caller
        // passed in. A null array is not rejected here, only in Builder, and would make
        // serializeToArray throw.
        this.fields = fieldTypes;
        this.documentNumberAnonymizationSettings = documentNumberAnonymizationParams;
    }

    @Nullable
    public Country getCountry() {
        return country;
    }

    @Nullable
    public DocumentNumberAnonymizationSettings getDocumentNumberAnonymizationSettings() {
        return documentNumberAnonymizationSettings;
    }

    public FieldType[] getFields() {
        return fields;
    }

    @Nullable
    public Region getRegion() {
        return region;
    }

    @Nullable
    public Type getType() {
        return type;
    }

    /**
     * The size slot counts itself: with two fields the array is [8, country, region, type, f0, f1,
     * prefix, suffix]. Null values and missing document number settings are written as -1.
     */
    public @NonNull int[] serializeToArray() {
        // serialization array:
        // arraySize | Country | Region | Type | fields[0] | fields[1] | ... | fields[n - 1] | DNPrefixDigits | DNSufixDigits

        // define array size
        int arraySize = 6 + fields.length;

        // result array
        int[] resultArray = new int[arraySize];

        // serialize arraySize
        resultArray[0] = arraySize;
        // serialize country, region and type
        resultArray[1] = country == null ? -1 : country.ordinal();
        resultArray[2] = region == null ? -1 : region.ordinal();
        resultArray[3] = type == null ? -1 : type.ordinal();
        // serialize fields[]
        for (int i = 0; i < fields.length; ++i) {
            resultArray[4 + i] = fields[i].ordinal();
        }

        // serialize DNAnonymization
        resultArray[4 + fields.length] = documentNumberAnonymizationSettings == null ? -1 : documentNumberAnonymizationSettings.prefixDigitsVisible;
        resultArray[5 + fields.length] = documentNumberAnonymizationSettings == null ? -1 : documentNumberAnonymizationSettings.suffixDigitsVisible;

        return resultArray;
    }

    /**
     * Concatenates the entries behind one leading total. The total excludes its own slot: entries
     * with one and three fields are 7 and 9 long, so result[0] is 16 and the array has 17 slots.
     * An empty input gives {0}; a null element throws NullPointerException.
     */
    public static int[] serializeToArray(ClassAnonymizationSettings[] settingsArray) {
        ArrayList<Integer> settingsArrayList = new ArrayList<>();
        int arraySize = 0;
        for (ClassAnonymizationSettings settings : settingsArray) {
            int[] serializedDocumentSettings = settings.serializeToArray();
            // Relies on each entry starting with its own length, as written by the instance
            // method.
            int documentSettingsSize = serializedDocumentSettings[0];
            for (int x : serializedDocumentSettings) {
                settingsArrayList.add(x);
            }
            arraySize += documentSettingsSize;
        }
        int[] result = new int[arraySize + 1];
        result[0] = arraySize;
        for (int i = 0; i < settingsArrayList.size(); i++) {
            result[i + 1] = settingsArrayList.get(i);
        }
        return result;
    }

    /**
     * Builder class for ClassAnonymizationSettings class
     */
    @Instrumented
    public static class Builder {
        private Country country;
        private Region region;
        private Type type;
        private final FieldType[] fieldTypes;
        private DocumentNumberAnonymizationSettings documentNumberAnonymizationSettings;

        /**
         * Construct ClassAnonymizationSettings builder
         *
         * @param fieldTypes information field types to be anonymized for the specific class
         */
        public Builder(@NonNull FieldType[] fieldTypes) throws IllegalArgumentException {
            // Checked at runtime because the @NonNull annotation alone does not stop a null
            // argument.
            if (fieldTypes == null)
                throw new IllegalArgumentException("FieldType argument array cannot be null.");
            this.fieldTypes = fieldTypes;
        }

        /**
         * Build ClassAnonymizationSettings instance
         *
         * @return ClassAnonymizationSettings object with set parameters
         */
        public ClassAnonymizationSettings build() {
            // Country, region, type and document number settings left unset stay null and
            // serialize as -1.
            return new ClassAnonymizationSettings(country,
                    region,
                    type,
                    fieldTypes,
                    documentNumberAnonymizationSettings
            );
        }

        public Builder setCountry(@Nullable Country country) {
            this.country = country;
            return this;
        }

        /**
         * sets document number anonymization parameters
         *
         * @param dnAnonymizationParams anonymization parameters to be set for document numbers, or null
         * @return builder instance
         */
        public Builder setDocumentNumberAnonymizationSettings(@Nullable DocumentNumberAnonymizationSettings dnAnonymizationParams) {
            this.documentNumberAnonymizationSettings = dnAnonymizationParams;
            return this;
        }

        public Builder setRegion(@Nullable Region region) {
            this.region = region;
            return this;
        }

        public Builder setType(@Nullable Type type) {
            this.type = type;
            return this;
        }
    }
}
