/*
 * Sets a PhoneUnlockedReceiver's PinCodeConfigHandler dependency from a Dagger provider. create
 * wraps the provider, and each injectMembers call asks the provider for a handler and hands it to
 * the static setter, which writes it into the receiver's pinCodeManager field.
 */
package com.alveria.gcm;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
public final class PhoneUnlockedReceiverMembersInjector implements MembersInjector<PhoneUnlockedReceiver> {
  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private PhoneUnlockedReceiverMembersInjector(
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  @Override
  public void injectMembers(PhoneUnlockedReceiver instance) {
    // Calls get on every injection, so whether receivers share one handler depends on how the
    // provider's binding is scoped.
    injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
  }

  public static MembersInjector<PhoneUnlockedReceiver> create(
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new PhoneUnlockedReceiverMembersInjector(pinCodeConfigHandlerProvider);
  }

  @dagger.internal.InjectedFieldSignature("com.alveria.gcm.PhoneUnlockedReceiver.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(PhoneUnlockedReceiver instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    instance.pinCodeManager = pinCodeConfigHandler;
  }
}
