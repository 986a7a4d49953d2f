/*
 * Registers BlockPinCodeViewModel with Hilt's view-model lookup through two nested modules. One
 * binds the class into the ViewModelComponent map of view models. The other marks the same class
 * key as enabled in the ActivityRetainedComponent key set. The outer class only groups them and
 * cannot be instantiated.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = BlockPinCodeViewModel.class
)
@Instrumented
public final class BlockPinCodeModule {
  private BlockPinCodeModule() {
  }

  @Module
  @Instrumented
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindViewModelModule {
    private BindViewModelModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BlockPinCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(BlockPinCodeViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelEnabledModule {
    private ViewModelEnabledModule() {
    }

    @Provides
    @LazyClassKey(BlockPinCodeViewModel.class)
    @IntoMap
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // The value only marks presence. The key set is what tells Hilt's factory that this class is
      // one of its view models.
      return true;
    }
  }
}
