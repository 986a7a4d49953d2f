/*
 * Registers WelcomeViewModel with Hilt through two map contributions keyed lazily by its class.
 * ViewModelKeyModule adds the key to the key set in the activity-retained component.
 * ViewModelBindingModule binds the instance as a ViewModel in the view model component. Private
 * constructors keep these holder classes from being instantiated.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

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
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = WelcomeViewModel.class
)
public final class WelcomeViewModelModule {
  private WelcomeViewModelModule() {
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelKeyModule {
    private ViewModelKeyModule() {
    }

    @IntoMap
    @LazyClassKey(WelcomeViewModel.class)
    @HiltViewModelMap.KeySet
    @Provides
    public static boolean isEnabled() {
      // The value is a fixed true; the entry's key carries the registration.
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    private ViewModelBindingModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WelcomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindWelcomeViewModel(WelcomeViewModel viewModel);
  }
}
