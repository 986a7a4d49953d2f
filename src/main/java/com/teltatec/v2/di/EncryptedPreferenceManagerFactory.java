/*
 * Builds an EncryptedPreferenceManager from the application Context and a SecureDataLogic by
 * delegating to StorageModule.provideEncryptedPreferenceManager. create only stores both
 * providers. get reads the Context first, then the SecureDataLogic, and calls newInstance.
 * newInstance passes the module's result through Preconditions.checkNotNullFromProvides, which
 * throws a NullPointerException if the module returns null, so callers never receive null.
 */
package com.teltatec.v2.di;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.EncryptedPreferenceManager;
import com.teltatec.v2.data.SecureDataLogic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class EncryptedPreferenceManagerFactory implements Factory<EncryptedPreferenceManager> {
  /**
   * Supplies the application Context, as the qualifier metadata states.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SecureDataLogic> secureDataLogicProvider;

  private EncryptedPreferenceManagerFactory(Provider<Context> contextProvider,
      Provider<SecureDataLogic> secureDataLogicProvider) {
    this.contextProvider = contextProvider;
    this.secureDataLogicProvider = secureDataLogicProvider;
  }

  /**
   * No caching happens here: each get calls the module again, whatever the Singleton scope
   * metadata says.
   */
  @Override
  public EncryptedPreferenceManager get() {
    return newInstance(contextProvider.get(), secureDataLogicProvider.get());
  }

  public static EncryptedPreferenceManagerFactory create(Provider<Context> contextProvider,
      Provider<SecureDataLogic> secureDataLogicProvider) {
    return new EncryptedPreferenceManagerFactory(contextProvider, secureDataLogicProvider);
  }

  public static EncryptedPreferenceManager newInstance(Context context,
      SecureDataLogic secureDataLogic) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideEncryptedPreferenceManager(context, secureDataLogic));
  }
}
