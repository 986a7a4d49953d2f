package com.teltatec.v2.wallet.walletscreens.expiredList;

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
        topLevelClass = ExpiredListViewModel.class
)
public final class ExpiredListHiltModule {
    private ExpiredListHiltModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.f.class
    })
    public abstract static class ExpiredListBindingModule {
        private ExpiredListBindingModule() {
        }

        @Binds
        @d
        @f(ExpiredListViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ExpiredListViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            d4.b.class
    })
    public static final class ExpiredListFlagModule {
        private ExpiredListFlagModule() {
        }

        @Provides
        @d
        @f(ExpiredListViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // Constant true, so nothing here switches the entry off.
            return true;
        }
    }
}
