package com.teltatec.v2.wallet.walletscreens.removecreds;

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
@l4.a_2(
        topLevelClass = RemoveCredsViewModel.class
)
public final class RemoveCredsModule {
    private RemoveCredsModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.f.class
    })
    public abstract static class RemoveCredsBindingModule {
        private RemoveCredsBindingModule() {
        }

        @Binds
        @d
        @f(RemoveCredsViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(RemoveCredsViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.b.class
    })
    public static final class RemoveCredsFlagModule {
        private RemoveCredsFlagModule() {
        }

        @Provides
        @d
        @f(RemoveCredsViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // Constant true, so nothing here switches the entry off.
            return true;
        }
    }
}
