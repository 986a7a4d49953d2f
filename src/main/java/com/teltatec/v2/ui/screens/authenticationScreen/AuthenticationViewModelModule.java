package com.teltatec.v2.ui.screens.authenticationScreen;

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
@l4.a_2(topLevelClass = o2.class)
public final class AuthenticationViewModelModule {
  private AuthenticationViewModelModule() {}

  /**
   * Binds o2 into the ViewModel map under its class key, so the Hilt ViewModel factory can create
   * it on request.
   */
  @Module
  @Instrumented
  @InstallIn(d4.f.class)
  public abstract static class AuthenticationViewModelBindingModule {
    private AuthenticationViewModelBindingModule() {}

    @Binds
    @d
    @f(o2.class)
    @HiltViewModelMap
    public abstract ViewModel bind(o2 viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(d4.b.class)
  public static final class AuthenticationViewModelFlagModule {
    private AuthenticationViewModelFlagModule() {}

    /**
     * Always returns true, which places o2's key in the key set the ViewModel factory checks.
     */
    @Provides
    @d
    @f(o2.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
