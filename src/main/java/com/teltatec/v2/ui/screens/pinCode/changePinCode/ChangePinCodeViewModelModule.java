package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.Provides;

import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ChangePinCodeViewModel.class)
public final class ChangePinCodeViewModelModule {
  /**
   * Never instantiated. It only groups the nested binding modules.
   */
  private ChangePinCodeViewModelModule() {
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class ViewModelBindsModule {
    private ViewModelBindsModule() {
    }

    /**
     * Binds ChangePinCodeViewModel as a ViewModel keyed by its class, so the fragment's wrapped default factory can
     * create it.
     */
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @LazyClassKey(ChangePinCodeViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bindViewModel(ChangePinCodeViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ViewModelKeyModule {
    private ViewModelKeyModule() {
    }

    /**
     * Returns whether this key should be included in the HiltViewModelMap key set.
     */
    @Provides
    @dagger.multibindings.IntoMap
    @LazyClassKey(ChangePinCodeViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      // Always true, so ChangePinCodeViewModel is always in the key set.
      return true;
    }
  }
}
