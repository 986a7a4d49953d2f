package com.teltatec.v2.repositories.authActions;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;

import m4.a_2;

import z4.i;

@Module
@Instrumented
@InstallIn({a_2.class})
@l4.a_2(topLevelClass = ActionWorker.class)
public interface ActionWorkerEntryPoint {

  // Binds ActionWorkerFactory as ActionWorker's assisted factory. Keep the class-name string in
  // step if ActionWorker moves.
  @i("com.teltatec.v2.repositories.authActions.ActionWorker")
  @z4.d
  @Binds
  WorkerAssistedFactory<? extends ListenableWorker> provideFactory(ActionWorkerFactory factory);
}
