/*
 * Dagger factory that builds PingOneEncryptedPrefs from three dependencies: the
 * EncryptedPreferenceManager, a CoroutineScope and the PreferenceManager. The static create method
 * wraps the three providers in a factory. get() pulls one instance from each provider in
 * constructor order and passes them to newInstance, which calls the constructor directly.
 */
package com.teltatec.v2.authenticationtab.pingone;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.EncryptedPreferenceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PingOneSessionFactory implements Factory<PingOneEncryptedPrefs> {
  private final Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private PingOneSessionFactory(Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.encryptedPreferenceManagerProvider = encryptedPreferenceManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public PingOneEncryptedPrefs get() {
    // Argument order must match the constructor: encrypted manager, then coroutine scope, then
    // plain preference manager; each provider is asked for its value anew on every call.
    return newInstance(encryptedPreferenceManagerProvider.get(), coroutineScopeProvider.get(), preferenceManagerProvider.get());
  }

  public static PingOneSessionFactory create(
      Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PingOneSessionFactory(encryptedPreferenceManagerProvider, coroutineScopeProvider, preferenceManagerProvider);
  }

  public static PingOneEncryptedPrefs newInstance(
      EncryptedPreferenceManager encryptedPreferenceManager, CoroutineScope coroutineScope,
      PreferenceManager preferenceManager) {
    return new PingOneEncryptedPrefs(encryptedPreferenceManager, coroutineScope, preferenceManager);
  }
}
