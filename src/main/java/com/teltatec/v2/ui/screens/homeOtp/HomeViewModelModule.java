package com.teltatec.v2.ui.screens.homeOtp;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import z4.d;
import z4.f;

/**
 * Hilt modules that register the home view model.
 */
@Instrumented
@l4.a_2(topLevelClass = p0_2.class)
public final class HomeViewModelModule {
  private HomeViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(d4.b.class)
  public static final class HomeViewModelKeyModule {
    private HomeViewModelKeyModule() {}

    /**
     * Adds the view model's key to the Hilt key set. The value is always true.
     */
    @Provides
    @d
    @f(p0_2.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(d4.f.class)
  public abstract static class HomeViewModelBindsModule {
    private HomeViewModelBindsModule() {}

    /**
     * Binds the view model into the Hilt view model map under the same key as the key set entry
     * above.
     */
    @Binds
    @d
    @f(p0_2.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(p0_2 viewModel);
  }
}
