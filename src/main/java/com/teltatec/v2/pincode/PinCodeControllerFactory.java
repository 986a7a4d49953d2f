package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.h;

/**
 * Despite its name, this factory produces PinValidator, which it builds from a PinCodeManager and
 * an AppLockCoolDown.
 */
@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class PinCodeControllerFactory implements h<PinValidator> {

  private final dagger.internal.t<PinCodeManager> pinCodeManagerProvider;
  private final dagger.internal.t<AppLockCoolDown> appLockCoolDownProvider;

  private PinCodeControllerFactory(
      dagger.internal.t<PinCodeManager> pinCodeManagerProvider, dagger.internal.t<AppLockCoolDown> appLockCoolDownProvider) {
    this.pinCodeManagerProvider = pinCodeManagerProvider;
    this.appLockCoolDownProvider = appLockCoolDownProvider;
  }

  @Override
  public PinValidator get() {
    // Both providers are resolved on every get, so whether each PinValidator shares its
    // dependencies depends on how those providers are scoped.
    return newInstance(pinCodeManagerProvider.get(), appLockCoolDownProvider.get());
  }

  public static PinCodeControllerFactory create(
      dagger.internal.t<PinCodeManager> pinCodeManagerProvider, dagger.internal.t<AppLockCoolDown> appLockCoolDownProvider) {
    return new PinCodeControllerFactory(pinCodeManagerProvider, appLockCoolDownProvider);
  }

  public static PinValidator newInstance(
      PinCodeManager pinCodeManager, AppLockCoolDown appLockCoolDown) {
    return new PinValidator(pinCodeManager, appLockCoolDown);
  }
}
