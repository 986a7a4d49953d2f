/*
 * Supplies a new UserDataModel to the dependency graph through a no-argument factory with one
 * shared instance. The scope metadata records a singleton binding, but get() itself caches nothing
 * and builds a fresh model on each call, so any reuse must come from the component that wraps this
 * factory.
 */
package com.teltatec.v2.ui.screens.settingsScreen.model;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModelSingletonFactory implements Factory<UserDataModel> {
  @Override
  public UserDataModel get() {
    return createModel();
  }

  // The holder class loads only when create() is first called, and the JVM initialises it once, so
  // every caller receives the same factory without explicit locking.
  public static ModelSingletonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserDataModel createModel() {
    return new UserDataModel();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final ModelSingletonFactory INSTANCE = new ModelSingletonFactory();
  }
}
