/*
 * Registers ActionWorkerFactory in the SingletonComponent map of worker assisted factories, so a
 * Hilt-aware WorkManager factory can build ActionWorker through it.
 */
package com.teltatec.v2.repositories.authActions;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;

import dagger.hilt.components.SingletonComponent;

import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@Instrumented
@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = ActionWorker.class)
public interface ActionWorkerEntryPoint {

  // The key must equal ActionWorker's fully qualified class name, because lookup is by worker
  // class name; renaming or moving ActionWorker requires changing this string.
  @StringKey("com.teltatec.v2.repositories.authActions.ActionWorker")
  @IntoMap
  @Binds
  WorkerAssistedFactory<? extends ListenableWorker> provideFactory(ActionWorkerFactory factory);
}
