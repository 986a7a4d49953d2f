package com.teltatec.v2.ui.screens.unpairScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@l4.a_2(topLevelClass = UnpairViewModel.class)
@Instrumented
public final class UnpairViewModelModule {
  private UnpairViewModelModule() {
  }

  @InstallIn(d4.f.class)
  @Module
  @Instrumented
  public abstract static class UnpairViewModelBindings {
    private UnpairViewModelBindings() {
    }

    /**
     * Puts UnpairViewModel into the view-model map, so the default factory can create it by class.
     */
    @Binds
    @z4.f(UnpairViewModel.class)
    @z4.d
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(UnpairViewModel viewModel);
  }

  @InstallIn(d4.b.class)
  @Module
  @Instrumented
  public static final class UnpairFlagModule {
    private UnpairFlagModule() {
    }

    /**
     * The key set records which view models are bound; this method always returns true.
     */
    @Provides
    @z4.f(UnpairViewModel.class)
    @HiltViewModelMap.KeySet
    @z4.d
    public static boolean isUnpairEnabled() {
      return true;
    }
  }
}
