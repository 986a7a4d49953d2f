/*
 * Registers PingIdRegistrationWorkerFactory in the multibound map of worker factories under the
 * worker's fully qualified class name, so a worker factory can look up and build
 * PingIdRegistrationWorker by that name.
 */
package com.alveria.gcm;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

@dagger.Module
@Instrumented
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdRegistrationWorker.class)
public interface PingIdRegistrationWorkerBindingModule {
  @dagger.Binds
  @dagger.multibindings.IntoMap
  @dagger.multibindings.StringKey("com.alveria.gcm.PingIdRegistrationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bindPingIdRegistrationWorkerFactory(
      PingIdRegistrationWorkerFactory workerFactory);
}
