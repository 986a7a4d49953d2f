/*
 * Dagger factory for LockPinCodeViewModel that keeps one provider per constructor argument. get
 * asks each provider for a value and passes the results in constructor order. Unlike the create
 * PIN factory, it takes no UI model. The Context comes from the binding qualified as the
 * application context.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode;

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
public final class LockPinCodeViewModel_Factory implements Factory<LockPinCodeViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final Provider<PinValidator> pinValidatorProvider;

  private final Provider<DensityConverter> pinCodeUiUtilProvider;

  /**
   * Private, so factories come only from create.
   */
  private LockPinCodeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PinValidator> pinValidatorProvider,
      Provider<DensityConverter> pinCodeUiUtilProvider) {
    this.appContextProvider = appContextProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.pinValidatorProvider = pinValidatorProvider;
    this.pinCodeUiUtilProvider = pinCodeUiUtilProvider;
  }

  /**
   * Values are fetched on every get, so sharing between view models follows each provider's own
   * scope.
   */
  @Override
  public LockPinCodeViewModel get() {
    return newInstance(appContextProvider.get(), pinCodeConfigHandlerProvider.get(), pinValidatorProvider.get(), pinCodeUiUtilProvider.get());
  }

  /**
   * Builds a new factory on each call, and no instance is cached here.
   */
  public static LockPinCodeViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      Provider<PinValidator> pinValidatorProvider,
      Provider<DensityConverter> pinCodeUiUtilProvider) {
    return new LockPinCodeViewModel_Factory(appContextProvider, pinCodeConfigHandlerProvider,
        pinValidatorProvider, pinCodeUiUtilProvider);
  }

  /**
   * Direct construction path that skips the providers. The arguments must follow the constructor
   * order.
   */
  public static LockPinCodeViewModel newInstance(Context appContext,
      PinCodeConfigHandler pinCodeConfigHandler, PinValidator pinValidator,
      DensityConverter pinCodeUiUtil) {
    return new LockPinCodeViewModel(appContext, pinCodeConfigHandler, pinValidator, pinCodeUiUtil);
  }
}
