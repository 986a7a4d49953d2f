/*
 * Registers ChangeDeviceViewModel with Hilt through two nested modules that share one
 * LazyClassKey. The binding module, in the ViewModel component, maps the key to the view model
 * instance. The flag module, in the activity-retained component, adds the same key to the key set
 * the factory checks.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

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
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ChangeDeviceViewModel.class)
public final class ChangeDeviceViewModelModule {
  /**
   * Private, so the outer class only groups the two modules and is never instantiated.
   */
  private ChangeDeviceViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class ChangeDeviceViewModelBindingModule {
    private ChangeDeviceViewModelBindingModule() {}

    /**
     * Registers ChangeDeviceViewModel in the ViewModel map under its class key, so Hilt can create it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChangeDeviceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(ChangeDeviceViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class ChangeDeviceViewModelFlagModule {
    /**
     * Never instantiated. provideEnabled is static, and ChangeDeviceViewModelKeySetProvider calls
     * it directly.
     */
    private ChangeDeviceViewModelFlagModule() {}

    /**
     * Always true. This puts ChangeDeviceViewModel's key into the set the ViewModel factory consults.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChangeDeviceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
