/*
 * Turns five dependency providers into ChangePinCodeViewModel instances. create only stores the
 * providers and calls none of them. Only get resolves them and passes the results to newInstance,
 * which calls the view model constructor. Storing providers instead of values defers building the
 * UI model, config handler, validator and density converter until a view model is actually
 * requested.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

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

/**
 * Builds ChangePinCodeViewModel from five providers. The Context is qualified as the application context.
 */
@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ChangePinCodeViewModelFactory implements Factory<ChangePinCodeViewModel> {
  /**
   * Filled from the constructor's appContextProvider parameter and passed as the first view model
   * argument.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ChangePinCodeUIModel> changePinCodeUIModelProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<PinValidator> pinValidatorProvider;

  /**
   * Yields the DensityConverter that newInstance takes as its last argument.
   */
  private final Provider<DensityConverter> pinCodeUiUtilProvider;

  /**
   * Private, so instances come only from create. Each field is assigned once here and never
   * replaced.
   */
  private ChangePinCodeViewModelFactory(Provider<Context> appContextProvider,
      Provider<ChangePinCodeUIModel> changePinCodeUIModelProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PinValidator> pinValidatorProvider, Provider<DensityConverter> pinCodeUiUtilProvider) {
    this.contextProvider = appContextProvider;
    this.changePinCodeUIModelProvider = changePinCodeUIModelProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.pinValidatorProvider = pinValidatorProvider;
    this.pinCodeUiUtilProvider = pinCodeUiUtilProvider;
  }

  @Override
  public ChangePinCodeViewModel get() {
    // Each call pulls current values from all five providers and constructs a new ChangePinCodeViewModel. Any reuse
    // depends on how the providers are scoped.
    return newInstance(contextProvider.get(), changePinCodeUIModelProvider.get(), pinCodeConfigHandlerProvider.get(), pinValidatorProvider.get(), pinCodeUiUtilProvider.get());
  }

  /**
   * Does no null checks. A null provider goes unnoticed until the first get call, which then
   * throws a NullPointerException.
   */
  public static ChangePinCodeViewModelFactory create(Provider<Context> appContextProvider,
      Provider<ChangePinCodeUIModel> changePinCodeUIModelProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PinValidator> pinValidatorProvider, Provider<DensityConverter> pinCodeUiUtilProvider) {
    return new ChangePinCodeViewModelFactory(appContextProvider, changePinCodeUIModelProvider, pinCodeConfigHandlerProvider, pinValidatorProvider, pinCodeUiUtilProvider);
  }

  /**
   * Argument order follows the ChangePinCodeViewModel constructor: context, UI model, config handler, validator,
   * density converter.
   */
  public static ChangePinCodeViewModel newInstance(Context appContext,
      ChangePinCodeUIModel changePinCodeUIModel, PinCodeConfigHandler pinCodeConfigHandler,
      PinValidator pinValidator, DensityConverter pinCodeUiUtil) {
    return new ChangePinCodeViewModel(appContext, changePinCodeUIModel, pinCodeConfigHandler, pinValidator, pinCodeUiUtil);
  }
}
