/*
 * Registers ManualAuthViewModel with Hilt in two parts: a binding into the view model map in
 * ViewModelComponent, and a true entry in the key set in ActivityRetainedComponent, both keyed
 * lazily by the view model class.
 */
package com.teltatec.v2.ui.screens.manualAuth;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthViewModel.class)
@Instrumented
public final class ManualAuthViewModelModule {
    /**
     * Only a holder for the nested modules; the private constructor keeps it from being
     * instantiated.
     */
    private ManualAuthViewModelModule() {
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class ManualAuthViewModelBindingModule {
        private ManualAuthViewModelBindingModule() {
        }

        /**
         * A binding rather than a provider method, so Dagger must be able to construct
         * ManualAuthViewModel itself and only upcasts it to ViewModel.
         */
        @Binds
        @IntoMap
        @LazyClassKey(ManualAuthViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ManualAuthViewModel manualAuthViewModel);
    }

    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    @Module
    public static final class ManualAuthKeySetModule {
        private ManualAuthKeySetModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ManualAuthViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}
