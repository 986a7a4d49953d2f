package com.alveria.gcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.t;

@Instrumented
@dagger.internal.e
@dagger.internal.w_2
@dagger.internal.x_2
public final class PingIdRegistrationWorkerCreator {
  private final t<PreferenceManager> preferenceManagerProvider;

  private final t<RegistrationIdUpdater> registrationUpdateUseCaseProvider;

  private PingIdRegistrationWorkerCreator(t<PreferenceManager> preferenceManagerProvider,
      t<RegistrationIdUpdater> registrationUpdateUseCaseProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.registrationUpdateUseCaseProvider = registrationUpdateUseCaseProvider;
  }

  public PingIdRegistrationWorker createWorker(Context context, WorkerParameters workerParameters) {
    // Both providers are queried on every call, in argument order. A throwing lookup means no
    // worker is built.
    return newPingIdRegistrationWorker(context, workerParameters, preferenceManagerProvider.get(), registrationUpdateUseCaseProvider.get());
  }

  public static PingIdRegistrationWorkerCreator create(
      t<PreferenceManager> preferenceManagerProvider,
      t<RegistrationIdUpdater> registrationUpdateUseCaseProvider) {
    return new PingIdRegistrationWorkerCreator(preferenceManagerProvider, registrationUpdateUseCaseProvider);
  }

  public static PingIdRegistrationWorker newPingIdRegistrationWorker(Context context,
      WorkerParameters workerParameters, PreferenceManager preferenceManager,
      RegistrationIdUpdater registrationUpdateUseCase) {
    return new PingIdRegistrationWorker(context, workerParameters, preferenceManager, registrationUpdateUseCase);
  }
}
