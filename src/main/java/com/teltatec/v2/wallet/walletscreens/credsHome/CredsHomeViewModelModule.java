package com.teltatec.v2.wallet.walletscreens.credsHome;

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
 * Hilt modules that register {@link CredsHomeViewModel} in the view model map.
 */
@Instrumented
@l4.a_2(topLevelClass = CredsHomeViewModel.class)
public final class CredsHomeViewModelModule {
    /**
     * Never instantiated. It only groups the nested modules.
     */
    private CredsHomeViewModelModule() {}

    @Module
    @Instrumented
    @InstallIn(d4.f.class)
    public abstract static class BindingModule {
        private BindingModule() {}

        /**
         * Binds the view model into the map under its class key, so the view model factory can
         * build it.
         */
        @Binds
        @d
        @f(CredsHomeViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bind(CredsHomeViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn(d4.b.class)
    public static final class KeySetFlagModule {
        private KeySetFlagModule() {}

        @Provides
        @d
        @f(CredsHomeViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideKeySetEnabled() {
            return true;
        }
    }
}
