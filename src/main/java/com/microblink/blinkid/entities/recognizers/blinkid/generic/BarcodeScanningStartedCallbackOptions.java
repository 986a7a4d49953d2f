package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Options for setting the callback invoked when barcode scanning starts.
 */
@Instrumented
public interface BarcodeScanningStartedCallbackOptions {
    /**
     * {@link Class#getName() Class name} for {@link BarcodeScanningStartedCallbackOptions}.
     */
    @NonNull
    String CLASS_NAME = "com.microblink.blinkid.entities.recognizers.blinkid.generic.BarcodeScanningStartedCallbackOptions";

    /**
     * Sets the callback which gets invoked when barcode scanning starts.
     *
     * @param callback callback to be notified, or null
     */
    void setBarcodeScanningStartedCallback(@Nullable BarcodeScanningStartedCallback callback);
}
