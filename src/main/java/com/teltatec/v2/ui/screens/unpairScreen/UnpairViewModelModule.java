/*
 * Declares the Hilt wiring that makes UnpairViewModel obtainable through the generic ViewModel
 * factory. The bindings module, in the ViewModel component, puts the instance into a map keyed by
 * the view-model class. The flag module, in the activity-retained component, marks that class as
 * present in the key set. Both entries use the same lazy class key, so they must change together.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = UnpairViewModel.class)
@Instrumented
public final class UnpairViewModelModule {
  private UnpairViewModelModule() {
  }

  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  @Module
  @Instrumented
  public abstract static class UnpairViewModelBindings {
    private UnpairViewModelBindings() {
    }

    @Binds
    @dagger.multibindings.LazyClassKey(UnpairViewModel.class)
    @dagger.multibindings.IntoMap
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(UnpairViewModel viewModel);
  }

  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  @Module
  @Instrumented
  public static final class UnpairFlagModule {
    private UnpairFlagModule() {
    }

    @Provides
    @dagger.multibindings.LazyClassKey(UnpairViewModel.class)
    @HiltViewModelMap.KeySet
    @dagger.multibindings.IntoMap
    public static boolean isUnpairEnabled() {
      return true;
    }
  }
}
