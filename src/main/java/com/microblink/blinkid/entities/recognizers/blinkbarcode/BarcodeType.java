package com.microblink.blinkid.entities.recognizers.blinkbarcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Represents different types of BarCode data formats
 */
@SuppressWarnings("unused")
@Instrumented
public enum BarcodeType {
    /** None type - no data */
    None,
    /** QR code */
    QRCode,
    /** DataMatrix code */
    DataMatrix,
    /** UPC-E code */
    UPCE,
    /** UPC-A code */
    UPCA,
    /** EAN-8 code */
    EAN8,
    /** EAN-13 code */
    EAN13,
    /** Code128 - encodes the full 128-character ASCII set */
    Code128,
    /**
     * Code39 - encodes uppercase alphanumeric characters (A-Z, 0-9)
     * plus an additional 7 symbols (-, ., $, /, +, %, and space)
     */
    Code39,
    /** Interleaved 2 of 5 code - encodes pairs of numeric characters (0-9) */
    ITF,
    /** Aztec code */
    Aztec,
    /** PDF417 code - 2D stacked format code */
    PDF417
}
