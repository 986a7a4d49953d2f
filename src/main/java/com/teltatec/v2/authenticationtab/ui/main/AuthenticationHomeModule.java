/*
 * Groups two Hilt modules keyed by AuthenticationHomeViewModel. The first binds the view model
 * into Hilt's view model map in the view model component. The second contributes a true entry to
 * the view model key set in the activity-retained component. The outer class has only a private
 * constructor.
 */
package com.teltatec.v2.authenticationtab.ui.main;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = AuthenticationHomeViewModel.class)
@Instrumented
public final class AuthenticationHomeModule {
    
    private AuthenticationHomeModule() {
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    @Instrumented
    public abstract static class ViewModelBindingModule {
        private ViewModelBindingModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(AuthenticationHomeViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(AuthenticationHomeViewModel viewModel);
    }

    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    @Instrumented
    public static final class FeatureFlagModule {
        private FeatureFlagModule() {}

        // Registers the view model in the Hilt view model key set.
        @IntoMap
        @Provides
        @LazyClassKey(AuthenticationHomeViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean isFeatureEnabled() {
            // Returns a constant true, which ViewModelKeySetProvider also returns from get.
            return true;
        }
    }
}
