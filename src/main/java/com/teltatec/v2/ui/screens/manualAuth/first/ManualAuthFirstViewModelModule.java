/*
 * Registers ManualAuthFirstViewModel with Hilt through two nested modules. One adds a class-keyed
 * key-set entry in the activity-retained component. The other binds the view model as a ViewModel
 * in a class-keyed map in the view-model component. Hilt's default view-model factory combines the
 * two to find the view model by class and create it.
 */
package com.teltatec.v2.ui.screens.manualAuth.first;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.Provides;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthFirstViewModel.class)
public final class ManualAuthFirstViewModelModule {

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ManualAuthFirstViewModelKeys {
        private ManualAuthFirstViewModelKeys() {
        }

        /**
         * The value true only marks presence. The class key on this map entry is what adds the
         * view model to the key set.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ManualAuthFirstViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean isViewModelEnabled() {
            return true;
        }
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ManualAuthFirstViewModelBinding {
        /**
         * As an abstract Binds method it has no body. Dagger supplies the ManualAuthFirstViewModel
         * and exposes it under the class key as a plain ViewModel.
         */
        @dagger.Binds
        @IntoMap
        @LazyClassKey(ManualAuthFirstViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(ManualAuthFirstViewModel viewModel);

        private ManualAuthFirstViewModelBinding() {
        }
    }

    private ManualAuthFirstViewModelModule() {
    }
}
