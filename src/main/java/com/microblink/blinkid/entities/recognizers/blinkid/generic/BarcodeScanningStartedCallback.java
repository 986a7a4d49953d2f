package com.microblink.blinkid.entities.recognizers.blinkid.generic;

/**
 * Callback invoked when the recognizer starts scanning a barcode.
 */
public interface BarcodeScanningStartedCallback {
    void onBarcodeScanningStarted();
}
