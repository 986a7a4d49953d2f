package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.h;

/**
 * Builds a new d0_2 on every get, using the config handler the provider returns at that moment.
 */
@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class PinCodeViewModelFactory implements h<d0_2> {

  private final dagger.internal.t<PinCodeConfigHandler> configHandlerProvider;

  private PinCodeViewModelFactory(dagger.internal.t<PinCodeConfigHandler> configHandlerProvider) {
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public d0_2 get() {
    return newInstance(configHandlerProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get.
   */
  public static PinCodeViewModelFactory create(dagger.internal.t<PinCodeConfigHandler> configHandlerProvider) {
    return new PinCodeViewModelFactory(configHandlerProvider);
  }

  public static d0_2 newInstance(PinCodeConfigHandler configHandler) {
    return new d0_2(configHandler);
  }
}
