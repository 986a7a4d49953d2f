/*
 * Registers CredsHomeViewModel with Hilt under its class key in two maps. BindingModule puts the
 * instance into the view model map of the view model component, and KeySetFlagModule adds a true
 * entry to the key set of the activity-retained component.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link CredsHomeViewModel} in the view model map.
 */
@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = CredsHomeViewModel.class)
public final class CredsHomeViewModelModule {
    /**
     * Private, since the class only groups the two modules.
     */
    private CredsHomeViewModelModule() {}

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class BindingModule {
        private BindingModule() {}

        @Binds
        @IntoMap
        @LazyClassKey(CredsHomeViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bind(CredsHomeViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeySetFlagModule {
        private KeySetFlagModule() {}

        @Provides
        @IntoMap
        @LazyClassKey(CredsHomeViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideKeySetEnabled() {
            // Constant true; CredsHomeViewModelKeySetProvider.get returns this same value.
            return true;
        }
    }
}
