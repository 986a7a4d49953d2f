/*
 * Builds the QR manual-auth view model for Dagger from two providers, one for a barcode scanner
 * factory and one for the UI model. create() only stores the providers. Each get() call pulls a
 * value from both providers and passes them to newInstance(), so whether the dependencies are
 * shared depends on how those providers are scoped.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.barcode.BarcodeScannerFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class QrManualAuthViewModel_Factory implements Factory<QrManualAuthViewModel> {
  private final Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider;

  private final Provider<QrManualAuthUiModel> qrManualAuthUiModelProvider;

  private QrManualAuthViewModel_Factory(
      Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider,
      Provider<QrManualAuthUiModel> qrManualAuthUiModelProvider) {
    this.qrCodeAnalyzerFactoryProvider = qrCodeAnalyzerFactoryProvider;
    this.qrManualAuthUiModelProvider = qrManualAuthUiModelProvider;
  }

  @Override
  public QrManualAuthViewModel get() {
    // The providers are read in constructor-argument order: the scanner factory first, then the UI
    // model.
    return newInstance(qrCodeAnalyzerFactoryProvider.get(), qrManualAuthUiModelProvider.get());
  }

  public static QrManualAuthViewModel_Factory create(
      Provider<BarcodeScannerFactory> qrCodeAnalyzerFactoryProvider,
      Provider<QrManualAuthUiModel> qrManualAuthUiModelProvider) {
    return new QrManualAuthViewModel_Factory(qrCodeAnalyzerFactoryProvider, qrManualAuthUiModelProvider);
  }

  /**
   * Callers that already hold both dependencies can use this directly and skip the providers.
   */
  public static QrManualAuthViewModel newInstance(BarcodeScannerFactory qrCodeAnalyzerFactory,
      QrManualAuthUiModel qrManualAuthUiModel) {
    return new QrManualAuthViewModel(qrCodeAnalyzerFactory, qrManualAuthUiModel);
  }
}
