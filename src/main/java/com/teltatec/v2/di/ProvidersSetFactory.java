/*
 * Supplies the set of AuthenticationProvider objects by passing a ProviderFactory to
 * ProviderSetModule.provideProviderSet. get reads the ProviderFactory provider and calls
 * provideProviders. provideProviders throws a NullPointerException through
 * checkNotNullFromProvides if the module returns null, while an empty set passes that check.
 */
package com.teltatec.v2.di;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Set;

import auth.AuthenticationProvider;
import auth.ProviderFactory;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ProvidersSetFactory implements Factory<Set<AuthenticationProvider>> {
  private final Provider<ProviderFactory> providerFactoryProvider;

  private ProvidersSetFactory(Provider<ProviderFactory> providerFactoryProvider) {
    this.providerFactoryProvider = providerFactoryProvider;
  }

  /**
   * Builds the set anew on each call; nothing here keeps the result, whatever the Singleton scope
   * metadata says.
   */
  @Override
  public Set<AuthenticationProvider> get() {
    return provideProviders(providerFactoryProvider.get());
  }

  public static ProvidersSetFactory create(
      Provider<ProviderFactory> providerFactoryProvider) {
    return new ProvidersSetFactory(providerFactoryProvider);
  }

  public static Set<AuthenticationProvider> provideProviders(
      ProviderFactory providerFactory) {
    return Preconditions.checkNotNullFromProvides(ProviderSetModule.INSTANCE.provideProviderSet(providerFactory));
  }
}
