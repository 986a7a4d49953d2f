package com.teltatec.v2.ui.screens.changeDeviceScreen;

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
@l4.a_2(topLevelClass = b0.class)
public final class ChangeDeviceViewModelModule {
  private ChangeDeviceViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(d4.f.class)
  public abstract static class ChangeDeviceViewModelBindingModule {
    private ChangeDeviceViewModelBindingModule() {}

    /**
     * Registers b0 in the ViewModel map under its class key, so Hilt can create it.
     */
    @Binds
    @d
    @f(b0.class)
    @HiltViewModelMap
    public abstract ViewModel bind(b0 viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(d4.b.class)
  public static final class ChangeDeviceViewModelFlagModule {
    private ChangeDeviceViewModelFlagModule() {}

    /**
     * Always true. This puts b0's key into the set the ViewModel factory consults.
     */
    @Provides
    @d
    @f(b0.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
