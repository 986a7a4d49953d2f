/*
 * Dagger factory that builds a RootDetector from the application Context. create keeps the Context
 * provider, and each get call fetches a Context from it and passes it to newInstance, which does
 * the construction.
 */
package com.alveria.util;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class ApplicationContextFactory implements Factory<RootDetector> {
  private final Provider<Context> appContextProvider;

  private ApplicationContextFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RootDetector get() {
    // A fresh RootDetector is built on every call; this factory keeps no instance of its own.
    return newInstance(appContextProvider.get());
  }

  public static ApplicationContextFactory create(Provider<Context> appContextProvider) {
    return new ApplicationContextFactory(appContextProvider);
  }

  public static RootDetector newInstance(Context appContext) {
    return new RootDetector(appContext);
  }
}
