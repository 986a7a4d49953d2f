/*
 * Supplies the boolean entry that marks EnablePushViewModel in Hilt's view-model key set. One
 * lazily created instance is shared. provideKeySet and get both delegate to the key module's
 * provideEnabled, which returns true, so the entry's presence matters and its value carries
 * nothing else.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class EnablePushViewModelKeySetFactory implements Factory<Boolean> {
  public static EnablePushViewModelKeySetFactory getInstance() {
    return EnablePushViewModelKeySetFactory.EnablePushViewModelKeySetHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return EnablePushViewModelModule.EnablePushViewModelKeyModule.provideEnabled();
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  @Instrumented
  private static final class EnablePushViewModelKeySetHolder {
    static final EnablePushViewModelKeySetFactory INSTANCE = new EnablePushViewModelKeySetFactory();
  }
}
