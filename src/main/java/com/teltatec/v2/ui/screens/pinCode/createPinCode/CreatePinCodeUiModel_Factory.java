/*
 * Dagger factory that builds a fresh CreatePinCodeUiModel on every get, while create always hands
 * out the same shared factory instance.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CreatePinCodeUiModel_Factory implements Factory<CreatePinCodeUiModel> {
  @Override
  public CreatePinCodeUiModel get() {
    return newInstance();
  }

  public static CreatePinCodeUiModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder class defers building the shared factory until create first runs, and JVM class
   * initialization makes that happen only once.
   */
  @Instrumented
  private static final class InstanceHolder {
    static final CreatePinCodeUiModel_Factory INSTANCE = new CreatePinCodeUiModel_Factory();
  }

  public static CreatePinCodeUiModel newInstance() {
    return new CreatePinCodeUiModel();
  }
}
