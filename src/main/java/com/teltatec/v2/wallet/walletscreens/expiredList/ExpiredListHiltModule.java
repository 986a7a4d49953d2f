/*
 * Registers ExpiredListViewModel with Hilt's view-model support through two nested Dagger modules.
 * The outer class only holds them, and its private constructor stops instantiation. The binding
 * module is installed in ViewModelComponent and puts the view model into Hilt's ViewModel map
 * under a lazy class key. The flag module is installed in ActivityRetainedComponent and puts true
 * into Hilt's key-set map under the same class key.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList;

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
        topLevelClass = ExpiredListViewModel.class
)
public final class ExpiredListHiltModule {
    private ExpiredListHiltModule() {
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ViewModelComponent.class
    })
    public abstract static class ExpiredListBindingModule {
        private ExpiredListBindingModule() {
        }

        // Abstract @Binds method, so it has no body: the map entry is whatever instance Dagger
        // supplies for the ExpiredListViewModel parameter, exposed as a plain ViewModel.
        @Binds
        @IntoMap
        @LazyClassKey(ExpiredListViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ExpiredListViewModel viewModel);
    }

    @Module
    @Instrumented
    @InstallIn({
            dagger.hilt.android.components.ActivityRetainedComponent.class
    })
    public static final class ExpiredListFlagModule {
        private ExpiredListFlagModule() {
        }

        // Always returns true; ExpiredListKeySetProvider calls this method directly rather than
        // going through a component.
        @Provides
        @IntoMap
        @LazyClassKey(ExpiredListViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}
