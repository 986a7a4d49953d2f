package com.teltatec.v2.wallet.walletscreens.share;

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
        topLevelClass = ShareCredsViewModel.class
)
public final class ShareCredsModule {
    private ShareCredsModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.f.class
    })
    public abstract static class ShareCredsBindingModule {
        private ShareCredsBindingModule() {
        }

        @Binds
        @d
        @f(ShareCredsViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ShareCredsViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.b.class
    })
    public static final class ShareCredsFlagModule {
        private ShareCredsFlagModule() {
        }

        @Provides
        @d
        @f(ShareCredsViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // Constant true, so nothing here switches the entry off.
            return true;
        }
    }
}
