/*
 * Implements BarcodeScannerFactory by handing each createScanner call to a BarcodeScannerCreator,
 * with the arguments unchanged and in the same order. Both static methods wrap one new
 * implementation in a Dagger InstanceFactory, whose get returns that same instance every time.
 */
package com.teltatec.v2.barcode;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.ScanResultListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;


@Instrumented
@DaggerGenerated
public final class BarcodeScannerFactoryImpl implements BarcodeScannerFactory {
  private final BarcodeScannerCreator delegateFactory;

  BarcodeScannerFactoryImpl(BarcodeScannerCreator delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BarcodeAnalyzer createScanner(ScanResultListener callback, int height, int width,
      boolean stillImageRequired) {
    return delegateFactory.createScanner(callback, height, width, stillImageRequired);
  }

  /**
   * create and createProvider have the same body, and each call builds a separate wrapper
   * instance.
   */
  public static Provider<BarcodeScannerFactory> create(BarcodeScannerCreator delegateFactory) {
    return InstanceFactory.create(new BarcodeScannerFactoryImpl(delegateFactory));
  }

  public static Provider<BarcodeScannerFactory> createProvider(
      BarcodeScannerCreator delegateFactory) {
    return InstanceFactory.create(new BarcodeScannerFactoryImpl(delegateFactory));
  }
}
