/*
 * Builds SecureDataLogic from a CryptoServices taken from a stored provider. create only keeps the
 * provider. get reads it and passes the value to newInstance, which calls the constructor. So
 * every get yields a new SecureDataLogic, and nothing here caches it.
 */
package com.teltatec.v2.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SecureDataLogicFactory implements Factory<SecureDataLogic> {
  private final Provider<CryptoServices> cryptoServicesProvider;

  private SecureDataLogicFactory(Provider<CryptoServices> cryptoServicesProvider) {
    this.cryptoServicesProvider = cryptoServicesProvider;
  }

  @Override
  public SecureDataLogic get() {
    return newInstance(cryptoServicesProvider.get());
  }

  public static SecureDataLogicFactory create(
      Provider<CryptoServices> cryptoServicesProvider) {
    return new SecureDataLogicFactory(cryptoServicesProvider);
  }

  public static SecureDataLogic newInstance(CryptoServices cryptoServices) {
    return new SecureDataLogic(cryptoServices);
  }
}
