/*
 * Dagger factory that builds a PreferenceManager from the application Context and a
 * PinCodeManager. create only stores the two providers. get reads both when called and passes the
 * values to newInstance. newInstance invokes the constructor and can also be called directly with
 * values already in hand.
 */
package com.alveria.access;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.pincode.PinCodeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class PreferenceManagerFactory implements Factory<PreferenceManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<PinCodeManager> pinCodeManagerProvider;

  private PreferenceManagerFactory(Provider<Context> appContextProvider,
      Provider<PinCodeManager> pinCodeManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.pinCodeManagerProvider = pinCodeManagerProvider;
  }

  @Override
  public PreferenceManager get() {
    // Each call reads both providers, the context first and then the pin code manager, and
    // constructs a new PreferenceManager.
    return newInstance(appContextProvider.get(), pinCodeManagerProvider.get());
  }

  public static PreferenceManagerFactory create(Provider<Context> appContextProvider,
      Provider<PinCodeManager> pinCodeManagerProvider) {
    return new PreferenceManagerFactory(appContextProvider, pinCodeManagerProvider);
  }

  public static PreferenceManager newInstance(Context appContext, PinCodeManager pinCodeManager) {
    return new PreferenceManager(appContext, pinCodeManager);
  }
}
