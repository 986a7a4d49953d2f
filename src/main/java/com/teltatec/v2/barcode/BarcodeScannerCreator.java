/*
 * Builds BarcodeAnalyzer instances for dependency injection by pairing one injected application
 * Context with values that each caller supplies. create only wraps a Context provider.
 * createScanner reads that provider on each call and passes the Context, the callback, the height,
 * the width and the still-image flag to newInstance, which runs the BarcodeAnalyzer constructor.
 */
package com.teltatec.v2.barcode;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.ScanResultListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BarcodeScannerCreator {
  /**
   * Read again on every createScanner call rather than kept as a Context, so the creator holds no
   * Context of its own.
   */
  private final Provider<Context> appContextProvider;

  private BarcodeScannerCreator(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public BarcodeAnalyzer createScanner(ScanResultListener callback, int height, int width,
      boolean stillImageRequired) {
    return newInstance(appContextProvider.get(), callback, height, width, stillImageRequired);
  }

  public static BarcodeScannerCreator create(Provider<Context> appContextProvider) {
    return new BarcodeScannerCreator(appContextProvider);
  }

  public static BarcodeAnalyzer newInstance(Context appContext, ScanResultListener callback,
      int height, int width, boolean stillImageRequired) {
    return new BarcodeAnalyzer(appContext, callback, height, width, stillImageRequired);
  }
}
