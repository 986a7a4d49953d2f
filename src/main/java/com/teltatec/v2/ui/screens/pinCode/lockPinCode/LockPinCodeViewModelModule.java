/*
 * Registers LockPinCodeViewModel with Hilt through two nested modules that use the same lazy class
 * key. One binds the view model into the map Hilt creates it from, and the other marks the class
 * with a true key set entry.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers {@link LockPinCodeViewModel} in the Hilt view model map.
 */
@Instrumented
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = LockPinCodeViewModel.class
)
public final class LockPinCodeViewModelModule {
  private LockPinCodeViewModelModule() {
  }

  /**
   * Bound in ViewModelComponent, where view model instances are created.
   */
  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class LockPinCodeViewModelBindsModule {
    private LockPinCodeViewModelBindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LockPinCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(LockPinCodeViewModel viewModel);
  }

  /**
   * Static provider installed in ActivityRetainedComponent. The private constructor is there
   * because only the static method is used.
   */
  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class LockPinCodeKeySetModule {
    private LockPinCodeKeySetModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LockPinCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
