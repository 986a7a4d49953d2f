/*
 * Registers EnablePushViewModel with Hilt in two components. The key module, in the
 * activity-retained component, adds a true entry to the key set under a lazy class key. The binds
 * module, in the view-model component, maps that same key to the view model as a ViewModel. Both
 * must name the same class for a lookup to resolve.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = EnablePushViewModel.class)
public final class EnablePushViewModelModule {
  private EnablePushViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class EnablePushViewModelKeyModule {
    private EnablePushViewModelKeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(EnablePushViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class EnablePushViewModelBindsModule {
    private EnablePushViewModelBindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EnablePushViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(EnablePushViewModel viewModel);
  }
}
