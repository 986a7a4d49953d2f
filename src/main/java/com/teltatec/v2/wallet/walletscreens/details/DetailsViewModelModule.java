/*
 * Registers DetailsViewModel with Hilt under its class key. BindingModule puts it into the view
 * model map of the view model component, and KeySetFlagModule marks the key as present with a true
 * entry in the activity-retained component.
 */
package com.teltatec.v2.wallet.walletscreens.details;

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
@dagger.hilt.codegen.OriginatingElement(topLevelClass = DetailsViewModel.class)
public final class DetailsViewModelModule {
  private DetailsViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindingModule {
    private BindingModule() {}

    /**
     * Has no body: the abstract method only tells Dagger to expose the injected DetailsViewModel
     * as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(DetailsViewModel viewModel);
  }

  @Module
  @Instrumented
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeySetFlagModule {
    private KeySetFlagModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEnabled() {
      return true;
    }
  }
}
