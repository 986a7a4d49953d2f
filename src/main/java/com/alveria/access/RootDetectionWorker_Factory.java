/*
 * Builds RootDetectionWorker instances by combining per-call values, the context and the worker
 * parameters, with dependencies drawn from two providers. It implements no Factory interface
 * because providers alone cannot build the worker. RootDetectionWorkerFactory_Impl calls
 * createWorker with the runtime values.
 */
package com.alveria.access;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class RootDetectionWorker_Factory {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider;

  private RootDetectionWorker_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.pingOneEncryptedPrefsProvider = pingOneEncryptedPrefsProvider;
  }

  public RootDetectionWorker createWorker(Context appContext, WorkerParameters workerParams) {
    // Both providers are read on each call, so every worker gets whatever instances those
    // providers hand out at that moment, alongside the arguments passed straight through.
    return newInstance(appContext, workerParams, preferenceManagerProvider.get(), pingOneEncryptedPrefsProvider.get());
  }

  public static RootDetectionWorker_Factory create(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PingOneEncryptedPrefs> pingOneEncryptedPrefsProvider) {
    return new RootDetectionWorker_Factory(preferenceManagerProvider, pingOneEncryptedPrefsProvider);
  }

  /**
   * Static path for building a worker when all four values are already available, bypassing the
   * providers.
   */
  public static RootDetectionWorker newInstance(Context appContext, WorkerParameters workerParams,
      PreferenceManager preferenceManager, PingOneEncryptedPrefs pingOneEncryptedPrefs) {
    return new RootDetectionWorker(appContext, workerParams, preferenceManager, pingOneEncryptedPrefs);
  }
}
