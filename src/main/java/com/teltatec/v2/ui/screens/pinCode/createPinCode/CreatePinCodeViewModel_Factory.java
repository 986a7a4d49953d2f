/*
 * Dagger factory for CreatePinCodeViewModel that keeps one provider per constructor argument. On
 * each get it asks every provider for a value and passes the results to newInstance in constructor
 * order. The Context comes from the binding qualified as the application context. create builds a
 * new factory on every call, unlike the shared no-argument factories.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.pincode.PinValidator;
import com.teltatec.v2.ui.screens.pinCode.DensityConverter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CreatePinCodeViewModel_Factory implements Factory<CreatePinCodeViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<CreatePinCodeUiModel> createPinCodeUiModelProvider;

  private final Provider<PinValidator> pinValidatorProvider;

  private final Provider<DensityConverter> pinCodeUiUtilProvider;

  /**
   * Private, so factories come only from create.
   */
  private CreatePinCodeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<CreatePinCodeUiModel> createPinCodeUiModelProvider,
      Provider<PinValidator> pinValidatorProvider,
      Provider<DensityConverter> pinCodeUiUtilProvider) {
    this.appContextProvider = appContextProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.createPinCodeUiModelProvider = createPinCodeUiModelProvider;
    this.pinValidatorProvider = pinValidatorProvider;
    this.pinCodeUiUtilProvider = pinCodeUiUtilProvider;
  }

  /**
   * Providers are read at call time, so whether two view models share a dependency depends on that
   * provider's scope, not on this factory.
   */
  @Override
  public CreatePinCodeViewModel get() {
    return newInstance(appContextProvider.get(), pinCodeConfigHandlerProvider.get(), createPinCodeUiModelProvider.get(), pinValidatorProvider.get(), pinCodeUiUtilProvider.get());
  }

  public static CreatePinCodeViewModel_Factory create(
      Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<CreatePinCodeUiModel> createPinCodeUiModelProvider,
      Provider<PinValidator> pinValidatorProvider,
      Provider<DensityConverter> pinCodeUiUtilProvider) {
    return new CreatePinCodeViewModel_Factory(appContextProvider, pinCodeConfigHandlerProvider,
        createPinCodeUiModelProvider, pinValidatorProvider, pinCodeUiUtilProvider);
  }

  /**
   * Lets callers build the view model directly with their own arguments and bypass the providers.
   * The argument order must match the constructor.
   */
  public static CreatePinCodeViewModel newInstance(Context appContext,
      PinCodeConfigHandler pinCodeConfigHandler, CreatePinCodeUiModel createPinCodeUiModel,
      PinValidator pinValidator, DensityConverter pinCodeUiUtil) {
    return new CreatePinCodeViewModel(appContext, pinCodeConfigHandler, createPinCodeUiModel, pinValidator, pinCodeUiUtil);
  }
}
