/*
 * Dagger Factory for AboutUiModel: create returns one shared factory from the lazily loaded
 * InstanceHolder, while every get call builds a new AboutUiModel through newInstance, so models
 * are not shared between callers.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AboutUiModelFactory implements Factory<AboutUiModel> {
  @Override
  public AboutUiModel get() {
    return newInstance();
  }

  public static AboutUiModelFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AboutUiModel newInstance() {
    return new AboutUiModel();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final AboutUiModelFactory INSTANCE = new AboutUiModelFactory();
  }
}
