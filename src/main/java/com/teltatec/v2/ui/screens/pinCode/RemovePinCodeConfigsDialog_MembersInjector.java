/*
 * Fills the pinCodeConfigHandler field of RemovePinCodeConfigsDialog for Dagger. injectMembers
 * takes a fresh value from the provider on every call and hands it to the static setter.
 * Components can also call that setter directly with a value they already hold.
 */
package com.teltatec.v2.ui.screens.pinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@Instrumented
public final class RemovePinCodeConfigsDialog_MembersInjector implements MembersInjector<RemovePinCodeConfigsDialog> {
  private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;

  private RemovePinCodeConfigsDialog_MembersInjector(
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
  }

  public static MembersInjector<RemovePinCodeConfigsDialog> create(
      Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider) {
    return new RemovePinCodeConfigsDialog_MembersInjector(pinCodeConfigHandlerProvider);
  }

  @Override
  public void injectMembers(RemovePinCodeConfigsDialog instance) {
    injectPinCodeConfigHandler(instance, pinCodeConfigHandlerProvider.get());
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.pinCode.RemovePinCodeConfigsDialog.pinCodeConfigHandler")
  public static void injectPinCodeConfigHandler(RemovePinCodeConfigsDialog instance,
      PinCodeConfigHandler pinCodeConfigHandler) {
    // A direct field assignment, so the field must stay non-private and in this package. The
    // annotation above records which field this writes.
    instance.pinCodeConfigHandler = pinCodeConfigHandler;
  }
}
