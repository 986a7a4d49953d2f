/*
 * Creates ChangePinCodeUIModel for dependency injection. get and newInstance each build a new
 * model with the no-argument constructor on every call. getInstance returns one shared factory
 * that keeps no state of its own.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ChangePinCodeUIModelFactory implements Factory<ChangePinCodeUIModel> {
  @Override
  public ChangePinCodeUIModel get() {
    // Delegates to newInstance, so a model made through the factory matches one made directly.
    return newInstance();
  }

  public static ChangePinCodeUIModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ChangePinCodeUIModel newInstance() {
    return new ChangePinCodeUIModel();
  }

  // Lazily created singleton instance of the factory.
  @Instrumented
  private static final class InstanceHolder {
    static final ChangePinCodeUIModelFactory INSTANCE = new ChangePinCodeUIModelFactory();
  }
}
