package com.teltatec.v2.pincode;

import app.config.PinCodePolicyStore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.h;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2(value = "javax.inject.Singleton")
public final class PinCodeConfigHandlerFactory implements h<PinCodeConfigHandler> {

  private final dagger.internal.t<PinCodeManager> pinCodeManagerProvider;
  /**
   * Despite the field's handler name, this provider supplies a PinCodePolicyStore.
   */
  private final dagger.internal.t<PinCodePolicyStore> pinCodePolicyHandlerProvider;

  private PinCodeConfigHandlerFactory(
      dagger.internal.t<PinCodeManager> pinCodeManagerProvider,
      dagger.internal.t<PinCodePolicyStore> pinCodePolicyHandlerProvider) {
    this.pinCodeManagerProvider = pinCodeManagerProvider;
    this.pinCodePolicyHandlerProvider = pinCodePolicyHandlerProvider;
  }

  @Override
  public PinCodeConfigHandler get() {
    // Resolves the manager before the policy store, and each call builds a new handler.
    return newInstance(pinCodeManagerProvider.get(), pinCodePolicyHandlerProvider.get());
  }

  public static PinCodeConfigHandlerFactory create(
      dagger.internal.t<PinCodeManager> pinCodeManagerProvider,
      dagger.internal.t<PinCodePolicyStore> pinCodePolicyHandlerProvider) {
    return new PinCodeConfigHandlerFactory(pinCodeManagerProvider, pinCodePolicyHandlerProvider);
  }

  public static PinCodeConfigHandler newInstance(
      PinCodeManager pinCodeManager, PinCodePolicyStore pinCodePolicyHandler) {
    return new PinCodeConfigHandler(pinCodeManager, pinCodePolicyHandler);
  }
}
