/*
 * Dagger factory that builds a HeaderBuilder from a Context and a PreferenceManager. The
 * QualifierMetadata records the ApplicationContext qualifier, so the context comes from the
 * application rather than an activity. get() pulls both values on every call and passes them to
 * newInstance, which calls the HeaderBuilder constructor.
 */
package com.teltatec.v2.network.core;

import android.content.Context;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PreferenceManagerFactory implements Factory<HeaderBuilder> {
  /**
   * Resolves to the Hilt application context, which lives as long as the process, so holding it in
   * HeaderBuilder does not tie it to a screen.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private PreferenceManagerFactory(Provider<Context> appContextProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public HeaderBuilder get() {
    return newInstance(appContextProvider.get(), preferenceManagerProvider.get());
  }

  public static PreferenceManagerFactory create(Provider<Context> appContextProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PreferenceManagerFactory(appContextProvider, preferenceManagerProvider);
  }

  public static HeaderBuilder newInstance(Context appContext, PreferenceManager preferenceManager) {
    return new HeaderBuilder(appContext, preferenceManager);
  }
}
