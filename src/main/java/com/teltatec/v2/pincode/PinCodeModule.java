package com.teltatec.v2.pincode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.Provides;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = PinCodeViewModel.class)
@Instrumented
public final class PinCodeModule {
    private PinCodeModule() {
    }

    @Module
    @Instrumented
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class PinCodeFlagsModule {
        private PinCodeFlagsModule() {
        }

        @Provides
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(PinCodeViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
        public static boolean isPinCodeEnabled() {
            // Always true, so the PinCodeViewModel key is always included in the Hilt view model key set.
            return true;
        }
    }

    @Module
    @Instrumented
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class PinCodeViewModelBindingModule {
        private PinCodeViewModelBindingModule() {
        }

        /**
         * Binds PinCodeViewModel as a ViewModel in the Hilt view model map under its class key.
         */
        @dagger.Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(PinCodeViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
        public abstract ViewModel bindViewModel(PinCodeViewModel vm);
    }
}
