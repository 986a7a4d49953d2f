/*
 * Registers AboutViewModel with Hilt in two parts: a key-set entry installed in the
 * activity-retained component marks the class as a Hilt view model, and a binding in the
 * view-model component maps the same class key to the injected AboutViewModel, exposed as a
 * ViewModel. Both use a LazyClassKey on AboutViewModel, so the entries in the two maps line up by
 * class.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = AboutViewModel.class)
public final class AboutViewModelModule {
  private AboutViewModelModule() {
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class AboutViewModelKeySetModule {
    private AboutViewModelKeySetModule() {
    }

    @Provides
    @IntoMap
    @dagger.multibindings.LazyClassKey(AboutViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.multibindings.LazyClassKey(AboutViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(AboutViewModel viewModel);
  }
}
