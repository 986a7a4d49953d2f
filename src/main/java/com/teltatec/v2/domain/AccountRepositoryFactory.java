/*
 * Dagger factory that builds an AccountManager from a LocalAccountDataSource and a set of
 * AuthenticationProvider instances. create stores the two providers. Each get() asks both
 * providers for a value at that moment and hands them to newInstance, which calls the
 * AccountManager constructor. newInstance can also be called directly when both dependencies are
 * already in hand.
 */
package com.teltatec.v2.domain;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Set;

import auth.AuthenticationProvider;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountRepositoryFactory implements Factory<AccountManager> {
  private final Provider<LocalAccountDataSource> localAccountDataSourceProvider;

  /**
   * Supplies the whole set of authentication providers, which AccountManager receives as one
   * collection rather than one by one.
   */
  private final Provider<Set<AuthenticationProvider>> providersProvider;

  private AccountRepositoryFactory(Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<Set<AuthenticationProvider>> providersProvider) {
    this.localAccountDataSourceProvider = localAccountDataSourceProvider;
    this.providersProvider = providersProvider;
  }

  @Override
  public AccountManager get() {
    return newInstance(localAccountDataSourceProvider.get(), providersProvider.get());
  }

  public static AccountRepositoryFactory create(
      Provider<LocalAccountDataSource> localAccountDataSourceProvider,
      Provider<Set<AuthenticationProvider>> providersProvider) {
    return new AccountRepositoryFactory(localAccountDataSourceProvider, providersProvider);
  }

  public static AccountManager newInstance(LocalAccountDataSource localAccountDataSource,
      Set<AuthenticationProvider> providers) {
    return new AccountManager(localAccountDataSource, providers);
  }
}
