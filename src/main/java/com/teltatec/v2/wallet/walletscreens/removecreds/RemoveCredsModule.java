/*
 * Registers RemoveCredsViewModel with Hilt's view-model support through two nested Dagger modules;
 * the outer class only holds them. The binding module is installed in ViewModelComponent and maps
 * the view model, as a ViewModel, under a lazy class key. The flag module is installed in
 * ActivityRetainedComponent and records true in Hilt's key-set map under the same key.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds;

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
        topLevelClass = RemoveCredsViewModel.class
)
public final class RemoveCredsModule {
    private RemoveCredsModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ViewModelComponent.class
    })
    public abstract static class RemoveCredsBindingModule {
        private RemoveCredsBindingModule() {
        }

        // Abstract @Binds method, so it has no body: the map entry is whatever instance Dagger
        // supplies for the RemoveCredsViewModel parameter.
        @Binds
        @IntoMap
        @LazyClassKey(RemoveCredsViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(RemoveCredsViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ActivityRetainedComponent.class
    })
    public static final class RemoveCredsFlagModule {
        private RemoveCredsFlagModule() {
        }

        // Always returns true; RemoveCredsKeySetProvider calls this method directly.
        @Provides
        @IntoMap
        @LazyClassKey(RemoveCredsViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}
