/*
 * Builds PingIdRegistrationWorker instances from the context and WorkerParameters of each request
 * plus a PreferenceManager and a RegistrationIdUpdater taken from stored providers. createWorker
 * fetches both values on each call and passes all four to newPingIdRegistrationWorker, which calls
 * the worker constructor.
 */
package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Provider;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class PingIdRegistrationWorkerCreator {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  /**
   * Holds the RegistrationIdUpdater provider under the registrationUpdateUseCase name; the worker
   * constructor receives its value as the fourth argument.
   */
  private final Provider<RegistrationIdUpdater> registrationUpdateUseCaseProvider;

  private PingIdRegistrationWorkerCreator(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RegistrationIdUpdater> registrationUpdateUseCaseProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.registrationUpdateUseCaseProvider = registrationUpdateUseCaseProvider;
  }

  public PingIdRegistrationWorker createWorker(Context context, WorkerParameters workerParameters) {
    // The preference manager is fetched before the updater; each get runs once per worker, so
    // sharing depends on the bindings' scope.
    return newPingIdRegistrationWorker(context, workerParameters, preferenceManagerProvider.get(), registrationUpdateUseCaseProvider.get());
  }

  public static PingIdRegistrationWorkerCreator create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RegistrationIdUpdater> registrationUpdateUseCaseProvider) {
    return new PingIdRegistrationWorkerCreator(preferenceManagerProvider, registrationUpdateUseCaseProvider);
  }

  public static PingIdRegistrationWorker newPingIdRegistrationWorker(Context context,
      WorkerParameters workerParameters, PreferenceManager preferenceManager,
      RegistrationIdUpdater registrationUpdateUseCase) {
    return new PingIdRegistrationWorker(context, workerParameters, preferenceManager, registrationUpdateUseCase);
  }
}
