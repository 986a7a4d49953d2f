/*
 * Registers OnBoardingViewModel with Hilt's view-model support through two nested modules, both
 * keyed by the view-model class. The outer class only groups them and cannot be instantiated.
 */
package com.teltatec.v2.ui;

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

@Instrumented
@OriginatingElement(
    topLevelClass = OnBoardingViewModel.class
)
public final class OnBoardingModule {
  private OnBoardingModule() {
  }

  @Module
  @Instrumented
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelKeys {
    private ViewModelKeys() {
    }

    /**
     * Puts the injected OnBoardingViewModel into the view-model map under its class key, where
     * Hilt's view-model factory looks it up by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnBoardingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OnBoardingViewModel vm);
  }

  @Module
  @Instrumented
  @InstallIn(ActivityRetainedComponent.class)
  public static final class FlagModule {
    private FlagModule() {
    }

    /**
     * Adds the class key to the key set in the retained activity component. The value is always
     * true; only the entry's presence under this key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnBoardingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}
