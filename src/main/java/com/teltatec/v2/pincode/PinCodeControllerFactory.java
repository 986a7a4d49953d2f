/*
 * Dagger factory that builds a PinValidator from a PinCodeManager and an AppLockCoolDown. create
 * stores both providers without calling them, and newInstance accepts ready objects instead.
 */
package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class PinCodeControllerFactory implements Factory<PinValidator> {

  private final dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider;
  private final dagger.internal.Provider<AppLockCoolDown> appLockCoolDownProvider;

  private PinCodeControllerFactory(
      dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider, dagger.internal.Provider<AppLockCoolDown> appLockCoolDownProvider) {
    this.pinCodeManagerProvider = pinCodeManagerProvider;
    this.appLockCoolDownProvider = appLockCoolDownProvider;
  }

  @Override
  public PinValidator get() {
    // Calls each provider at this moment, so each validator gets whatever those providers return
    // now rather than values captured at create.
    return newInstance(pinCodeManagerProvider.get(), appLockCoolDownProvider.get());
  }

  public static PinCodeControllerFactory create(
      dagger.internal.Provider<PinCodeManager> pinCodeManagerProvider, dagger.internal.Provider<AppLockCoolDown> appLockCoolDownProvider) {
    return new PinCodeControllerFactory(pinCodeManagerProvider, appLockCoolDownProvider);
  }

  public static PinValidator newInstance(
      PinCodeManager pinCodeManager, AppLockCoolDown appLockCoolDown) {
    return new PinValidator(pinCodeManager, appLockCoolDown);
  }
}
