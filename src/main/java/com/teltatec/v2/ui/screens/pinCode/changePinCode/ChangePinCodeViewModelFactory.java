package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.pincode.PinValidator;
import com.teltatec.v2.ui.screens.pinCode.DensityConverter;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.t;
import dagger.internal.w_2;
import dagger.internal.x_2;

/**
 * Builds l0 from five providers. The Context is qualified as the application context.
 */
@Instrumented
@e
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class ChangePinCodeViewModelFactory implements h<l0> {
  private final t<Context> contextProvider;

  private final t<ChangePinCodeUIModel> changePinCodeUIModelProvider;

  private final t<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private final t<PinValidator> pinValidatorProvider;

  private final t<DensityConverter> pinCodeUiUtilProvider;

  private ChangePinCodeViewModelFactory(t<Context> appContextProvider,
      t<ChangePinCodeUIModel> changePinCodeUIModelProvider,
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      t<PinValidator> pinValidatorProvider, t<DensityConverter> pinCodeUiUtilProvider) {
    this.contextProvider = appContextProvider;
    this.changePinCodeUIModelProvider = changePinCodeUIModelProvider;
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
    this.pinValidatorProvider = pinValidatorProvider;
    this.pinCodeUiUtilProvider = pinCodeUiUtilProvider;
  }

  @Override
  public l0 get() {
    // Each call pulls current values from all five providers and constructs a new l0. Any reuse
    // depends on how the providers are scoped.
    return newInstance(contextProvider.get(), changePinCodeUIModelProvider.get(), pinCodeConfigHandlerProvider.get(), pinValidatorProvider.get(), pinCodeUiUtilProvider.get());
  }

  /**
   * Only stores the providers. None is invoked until get().
   */
  public static ChangePinCodeViewModelFactory create(t<Context> appContextProvider,
      t<ChangePinCodeUIModel> changePinCodeUIModelProvider,
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider,
      t<PinValidator> pinValidatorProvider, t<DensityConverter> pinCodeUiUtilProvider) {
    return new ChangePinCodeViewModelFactory(appContextProvider, changePinCodeUIModelProvider, pinCodeConfigHandlerProvider, pinValidatorProvider, pinCodeUiUtilProvider);
  }

  /**
   * Argument order follows the l0 constructor: context, UI model, config handler, validator,
   * density converter.
   */
  public static l0 newInstance(Context appContext,
      ChangePinCodeUIModel changePinCodeUIModel, PinCodeConfigHandler pinCodeConfigHandler,
      PinValidator pinValidator, DensityConverter pinCodeUiUtil) {
    return new l0(appContext, changePinCodeUIModel, pinCodeConfigHandler, pinValidator, pinCodeUiUtil);
  }
}
