/*
 * Registers VerifyViewModel with Hilt's view model support through two nested modules.
 * ViewModelBindingModule, in the view model component, maps the class key to the instance Hilt
 * creates. ViewModelFlagModule, in the activity retained component, adds the same key with the
 * value true to the key set, marking the class as a Hilt view model.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = VerifyViewModel.class)
public final class VerifyViewModelModule {

    /**
     * Private, because the outer class only holds the two nested modules and is never
     * instantiated.
     */
    private VerifyViewModelModule() {
    }

    @dagger.Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @dagger.Binds
        @IntoMap
        @LazyClassKey(VerifyViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(VerifyViewModel verifyViewModel);
    }

    @dagger.Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ViewModelFlagModule {
        private ViewModelFlagModule() {
        }

        @dagger.Provides
        @IntoMap
        @LazyClassKey(VerifyViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
