/*
 * Dagger factory that builds an AppLockCoolDown from a PinCodeConfigHandler provider. create only
 * stores the provider, and the handler is fetched when get runs. Each get constructs a fresh
 * AppLockCoolDown, since this class caches nothing.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class AppLockCoolDownFactory implements Factory<AppLockCoolDown> {

  private final dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider;

  private AppLockCoolDownFactory(dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider) {
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public AppLockCoolDown get() {
    return newInstance(configHandlerProvider.get());
  }

  public static AppLockCoolDownFactory create(dagger.internal.Provider<PinCodeConfigHandler> configHandlerProvider) {
    return new AppLockCoolDownFactory(configHandlerProvider);
  }

  /**
   * Lets a caller build the object straight from a handler it already holds, without going through
   * a provider.
   */
  public static AppLockCoolDown newInstance(PinCodeConfigHandler configHandler) {
    return new AppLockCoolDown(configHandler);
  }
}
