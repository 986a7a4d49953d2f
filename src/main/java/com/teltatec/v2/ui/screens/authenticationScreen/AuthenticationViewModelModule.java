package com.teltatec.v2.ui.screens.authenticationScreen;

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
@dagger.hilt.codegen.OriginatingElement(topLevelClass = AuthenticationViewModel.class)
public final class AuthenticationViewModelModule {
  private AuthenticationViewModelModule() {}

  /**
   * Binds AuthenticationViewModel into the ViewModel map under its class key, so the Hilt ViewModel factory can create
   * it on request.
   */
  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class AuthenticationViewModelBindingModule {
    private AuthenticationViewModelBindingModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AuthenticationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(AuthenticationViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class AuthenticationViewModelFlagModule {
    private AuthenticationViewModelFlagModule() {}

    /**
     * Always returns true, which places AuthenticationViewModel's key in the key set the ViewModel factory checks.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AuthenticationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
