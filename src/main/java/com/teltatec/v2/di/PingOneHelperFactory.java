/*
 * Builds a PingOneEncryptedPrefs from an EncryptedPreferenceManager, a CoroutineScope and a
 * PreferenceManager by calling StorageModule.providePingOneAuthenticator. create only stores the
 * three providers. get reads them in that order and passes the values to newInstance. newInstance
 * throws a NullPointerException through checkNotNullFromProvides if the module returns null.
 */
package com.teltatec.v2.di;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.data.EncryptedPreferenceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PingOneHelperFactory implements Factory<PingOneEncryptedPrefs> {
  private final Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider;

  /**
   * The scope is whatever the component binds for CoroutineScope; this class does not create,
   * start or cancel it.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private PingOneHelperFactory(
      Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.encryptedPreferenceManagerProvider = encryptedPreferenceManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  /**
   * Each get calls the module again; the Singleton scope in the metadata is not applied inside
   * this class.
   */
  @Override
  public PingOneEncryptedPrefs get() {
    // The arguments must follow newInstance's parameter order: the encrypted preference manager,
    // then the scope, then the plain preference manager.
    return newInstance(encryptedPreferenceManagerProvider.get(), coroutineScopeProvider.get(), preferenceManagerProvider.get());
  }

  public static PingOneHelperFactory create(
      Provider<EncryptedPreferenceManager> encryptedPreferenceManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new PingOneHelperFactory(encryptedPreferenceManagerProvider, coroutineScopeProvider, preferenceManagerProvider);
  }

  public static PingOneEncryptedPrefs newInstance(
      EncryptedPreferenceManager encryptedPreferenceManager, CoroutineScope coroutineScope,
      PreferenceManager preferenceManager) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.providePingOneAuthenticator(encryptedPreferenceManager, coroutineScope, preferenceManager));
  }
}
