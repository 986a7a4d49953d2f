/*
 * Supplies DensityConverter instances to Dagger from the application Context. get() asks the
 * provider for the context on every call and passes it to provide(), which builds a new converter
 * each time because no scope is recorded.
 */
package com.teltatec.v2.ui.screens.pinCode;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@Instrumented
public final class PinCodeContextFactory implements Factory<DensityConverter> {
  private final Provider<Context> contextProvider;

  private PinCodeContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DensityConverter get() {
    return provide(contextProvider.get());
  }

  public static PinCodeContextFactory create(Provider<Context> contextProvider) {
    return new PinCodeContextFactory(contextProvider);
  }

  /**
   * Static so a component can build the converter directly, without an instance of this factory.
   */
  public static DensityConverter provide(Context context) {
    return new DensityConverter(context);
  }
}
