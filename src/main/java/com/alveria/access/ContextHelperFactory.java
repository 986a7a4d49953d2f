/*
 * Dagger factory that produces a WebViewLauncher from a provider of the application-qualified
 * Context. get reads the provider on each call and hands the context to newInstance, which calls
 * the constructor directly.
 */
package com.alveria.access;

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
public final class ContextHelperFactory implements Factory<WebViewLauncher> {
  private final Provider<Context> appContextProvider;

  private ContextHelperFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public WebViewLauncher get() {
    // Builds a new WebViewLauncher per call, and the provider is not read until then.
    return newInstance(appContextProvider.get());
  }

  public static ContextHelperFactory create(Provider<Context> appContextProvider) {
    return new ContextHelperFactory(appContextProvider);
  }

  public static WebViewLauncher newInstance(Context appContext) {
    return new WebViewLauncher(appContext);
  }
}
