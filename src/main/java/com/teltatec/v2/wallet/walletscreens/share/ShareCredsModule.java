/*
 * Registers ShareCredsViewModel with Hilt's view-model support through two nested Dagger modules;
 * the outer class only holds them. The binding module is installed in ViewModelComponent and maps
 * the view model, as a ViewModel, under a lazy class key. The flag module is installed in
 * ActivityRetainedComponent and records true in Hilt's key-set map under that same key.
 */
package com.teltatec.v2.wallet.walletscreens.share;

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
@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = ShareCredsViewModel.class
)
public final class ShareCredsModule {
    private ShareCredsModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ViewModelComponent.class
    })
    public abstract static class ShareCredsBindingModule {
        private ShareCredsBindingModule() {
        }

        // Abstract @Binds method, so it has no body: the map entry is whatever instance Dagger
        // supplies for the ShareCredsViewModel parameter.
        @Binds
        @IntoMap
        @LazyClassKey(ShareCredsViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ShareCredsViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ActivityRetainedComponent.class
    })
    public static final class ShareCredsFlagModule {
        private ShareCredsFlagModule() {
        }

        // Always returns true; ShareCredsKeySetProvider calls this method directly.
        @Provides
        @IntoMap
        @LazyClassKey(ShareCredsViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}
