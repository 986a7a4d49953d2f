/*
 * Exposes this class's fully qualified name as a constant and declares no instance fields for
 * barcode content.
 */
package com.microblink.blinkid.entities.recognizers.blinkbarcode;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@SuppressWarnings({"unused", "WeakerAccess"})
@Instrumented
public class BarcodeData {

    // The string spells out this class's own package followed by its simple name.
    @NonNull
    public static final String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkbarcode.BarcodeData";


    @NonNull
    @Override
    public String toString() {
        throw null;
    }
}
