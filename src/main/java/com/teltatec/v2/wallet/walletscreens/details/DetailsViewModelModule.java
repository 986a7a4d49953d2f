package com.teltatec.v2.wallet.walletscreens.details;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import z4.d;
import z4.f;

@Instrumented
@l4.a_2(topLevelClass = DetailsViewModel.class)
public final class DetailsViewModelModule {
  /**
   * Never instantiated. It only groups the nested modules.
   */
  private DetailsViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(d4.f.class)
  public abstract static class BindingModule {
    private BindingModule() {}

    /**
     * Adds the view model to the map, keyed by its class.
     */
    @Binds
    @d
    @f(DetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(DetailsViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(d4.b.class)
  public static final class KeySetFlagModule {
    private KeySetFlagModule() {}

    @Provides
    @d
    @f(DetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
      return true;
    }
  }
}
