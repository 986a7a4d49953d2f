/*
 * Registers SettingsViewModel with Hilt's view model maps through two modules. One, in the
 * activity-retained component, adds a true entry to the key set map. The other, in the view model
 * component, binds the class as a ViewModel. Both use the same lazy class key, so they must change
 * together.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.multibindings.IntoMap;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = SettingsViewModel.class)
public final class SettingsViewModelModule {
    private SettingsViewModelModule() {
    }

    @dagger.Module
    @Instrumented
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ViewModelKeySetModule {
        private ViewModelKeySetModule() {
        }

        @dagger.Provides
        @IntoMap
        @dagger.multibindings.LazyClassKey(SettingsViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean provideViewModelEnabled() {
            // Also called directly by SettingsViewModelKeySetFactory, so a change here changes
            // that factory's output too.
            return true;
        }
    }

    @dagger.Module
    @Instrumented
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @dagger.Binds
        @IntoMap
        @dagger.multibindings.LazyClassKey(SettingsViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindSettingsViewModel(SettingsViewModel viewModel);
    }
}
