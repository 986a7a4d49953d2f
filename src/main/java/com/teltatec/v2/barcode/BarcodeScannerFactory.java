package com.teltatec.v2.barcode;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.ScanResultListener;

@c4.b
@Instrumented
public interface BarcodeScannerFactory {
    /**
     * Height comes before width. Implementations forward the arguments in this same order.
     */
    @f8.l
    BarcodeAnalyzer createScanner(@c4.a_2 @f8.m ScanResultListener callback,
                                  @c4.a_2("height") int height,
                                  @c4.a_2("width") int width,
                                  @c4.a_2 boolean stillImageRequired);
}
