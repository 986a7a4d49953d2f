/*
 * Registers CreatePinCodeViewModel with Hilt through two nested modules that use the same lazy
 * class key. One binds the view model into the map Hilt creates it from, and the other adds a true
 * entry to the key set.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.LazyClassKey;

/**
 * Registers {@link CreatePinCodeViewModel} in the Hilt view model map.
 */
@Instrumented
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = CreatePinCodeViewModel.class
)
public final class CreatePinCodeViewModelModule {
  private CreatePinCodeViewModelModule() {
  }

  /**
   * Installed in ViewModelComponent, so the binding is resolved wherever a view model component
   * needs this class.
   */
  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class CreatePinCodeViewModelBindsModule {
    private CreatePinCodeViewModelBindsModule() {
    }

    @Binds
    @dagger.multibindings.IntoMap
    @LazyClassKey(CreatePinCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CreatePinCodeViewModel viewModel);
  }

  /**
   * Installed in ActivityRetainedComponent, so the key set entry is available above view model
   * scope. The private constructor is there because only the static provider is used.
   */
  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class CreatePinCodeKeySetModule {
    private CreatePinCodeKeySetModule() {
    }

    @Provides
    @dagger.multibindings.IntoMap
    @LazyClassKey(CreatePinCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
