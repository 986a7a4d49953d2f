/*
 * Enumerates recognition modes as plain constants, from None to BarcodeId, with no fields or
 * methods.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum RecognitionMode {
    None,
    MrzId,
    MrzVisa,
    MrzPassport,
    PhotoId,
    FullRecognition,
    BarcodeId
}
