/*
 * Supplies EnablePushUIModel objects to Dagger. A single factory instance is created lazily
 * through the holder class, and its get builds a fresh model with the no-argument constructor on
 * every call, so no two requests share the mutable details field.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EnablePushUIModelFactory implements Factory<EnablePushUIModel> {
  public static EnablePushUIModelFactory getInstance() {
    return EnablePushUIModelFactoryHolder.INSTANCE;
  }

  public static EnablePushUIModel newInstance() {
    return new EnablePushUIModel();
  }

  @Override
  public EnablePushUIModel get() {
    return newInstance();
  }

  @Instrumented
  private static final class EnablePushUIModelFactoryHolder {
    static final EnablePushUIModelFactory INSTANCE = new EnablePushUIModelFactory();
  }
}
