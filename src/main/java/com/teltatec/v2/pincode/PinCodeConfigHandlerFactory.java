/*
 * Dagger factory for PinCodeConfigHandler, wiring it from a PinCodeManager provider and a
 * PinCodePolicyStore provider. Both providers are read only when get runs, and each get calls the
 * constructor again. The Singleton scope recorded in the metadata is not applied inside this
 * class, which keeps no instance.
 */
package com.teltatec.v2.pincode;

import app.config.PinCodePolicyStore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata(value = "javax.inject.Singleton")
public final class PinCodeConfigHandlerFactory implements Factory<PinCodeConfigHandler> {

  private final dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider;
  private final dagger.internal.Provider<PinCodePolicyStore> pinCodePolicyHandlerProvider;

  private PinCodeConfigHandlerFactory(
      dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider,
      dagger.internal.Provider<PinCodePolicyStore> pinCodePolicyHandlerProvider) {
    this.pinCodeManagerProvider = pinCodeManagerProvider;
    this.pinCodePolicyHandlerProvider = pinCodePolicyHandlerProvider;
  }

  @Override
  public PinCodeConfigHandler get() {
    // Manager first, then policy store, matching the constructor's parameter order.
    return newInstance(pinCodeManagerProvider.get(), pinCodePolicyHandlerProvider.get());
  }

  public static PinCodeConfigHandlerFactory create(
      dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider,
      dagger.internal.Provider<PinCodePolicyStore> pinCodePolicyHandlerProvider) {
    return new PinCodeConfigHandlerFactory(pinCodeManagerProvider, pinCodePolicyHandlerProvider);
  }

  /**
   * Builds the handler directly from objects the caller supplies, skipping both providers.
   */
  public static PinCodeConfigHandler newInstance(
      PinCodeManager pinCodeManager, PinCodePolicyStore pinCodePolicyHandler) {
    return new PinCodeConfigHandler(pinCodeManager, pinCodePolicyHandler);
  }
}
