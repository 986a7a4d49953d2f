package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.g;
import dagger.internal.t;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
public final class PhoneUnlockedReceiverMembersInjector implements g<PhoneUnlockedReceiver> {
  private final t<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private PhoneUnlockedReceiverMembersInjector(
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public void a(PhoneUnlockedReceiver instance) {
    // The provider is queried once for each instance passed in. If that lookup throws, the field
    // stays unset.
    injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
  }

  public static g<PhoneUnlockedReceiver> create(
      t<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new PhoneUnlockedReceiverMembersInjector(pinCodeConfigHandlerProvider);
  }

  @dagger.internal.k("com.alveria.gcm.PhoneUnlockedReceiver.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(PhoneUnlockedReceiver instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    // Writes the field directly, so pinCodeConfigHandler on PhoneUnlockedReceiver must stay
    // non-private and in this package.
    instance.pinCodeConfigHandler = pinCodeConfigHandler;
  }
}
