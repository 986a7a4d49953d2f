/*
 * Dagger factory that wires PinCodeViewModel to a PinCodeConfigHandler provider. create stores the
 * provider without calling it, and the handler is resolved only inside get. newInstance lets a
 * caller pass a handler directly.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

/**
 * Builds a new PinCodeViewModel on every get, using the config handler the provider returns at that moment.
 */
@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class PinCodeViewModelFactory implements Factory<PinCodeViewModel> {

  /**
   * Kept for the factory's lifetime and queried again on every get.
   */
  private final dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider;

  private PinCodeViewModelFactory(dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider) {
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public PinCodeViewModel get() {
    return newInstance(configHandlerProvider.get());
  }

  public static PinCodeViewModelFactory create(dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider) {
    return new PinCodeViewModelFactory(configHandlerProvider);
  }

  public static PinCodeViewModel newInstance(PinCodeConfigHandler configHandler) {
    return new PinCodeViewModel(configHandler);
  }
}
