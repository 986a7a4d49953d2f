/*
 * Declares the assisted factory that callers use to get a BarcodeAnalyzer, passing only the
 * listener, the size and the still-image flag themselves.
 */
package com.teltatec.v2.barcode;

import dagger.assisted.AssistedFactory;

import dagger.assisted.Assisted;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.ScanResultListener;

@AssistedFactory
@Instrumented
public interface BarcodeScannerFactory {
    @NotNull
    BarcodeAnalyzer createScanner(@Assisted @Nullable ScanResultListener callback,
                                  @Assisted("height") int height,
                                  @Assisted("width") int width,
                                  @Assisted boolean stillImageRequired);
}
