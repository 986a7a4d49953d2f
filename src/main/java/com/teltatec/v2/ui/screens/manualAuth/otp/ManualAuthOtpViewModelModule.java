/*
 * Registers ManualAuthOtpViewModel with Hilt through two nested modules. One adds a class-keyed
 * key-set entry to the activity-retained component. The other binds the view model as a ViewModel
 * in a class-keyed map in the view-model component. Hilt's default view-model factory uses both to
 * find the view model by class and create it.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.Provides;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthOtpViewModel.class)
public final class ManualAuthOtpViewModelModule {

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ManualAuthOtpViewModelKeys {
        private ManualAuthOtpViewModelKeys() {
        }

        /**
         * The returned true only marks presence. The class key attached to the map entry is what
         * registers the view model in the key set.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ManualAuthOtpViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean isViewModelEnabled() {
            return true;
        }
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class ManualAuthOtpViewModelBinding {
        /**
         * Bodiless Binds method. Dagger provides the ManualAuthOtpViewModel, together with its
         * DataFetcher and clipboard helper, and exposes it under the class key as a ViewModel.
         */
        @dagger.Binds
        @IntoMap
        @LazyClassKey(ManualAuthOtpViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(ManualAuthOtpViewModel viewModel);

        private ManualAuthOtpViewModelBinding() {
        }
    }

    private ManualAuthOtpViewModelModule() {
    }
}
