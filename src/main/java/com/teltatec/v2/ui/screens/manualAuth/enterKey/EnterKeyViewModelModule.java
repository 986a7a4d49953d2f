package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@l4.a_2(topLevelClass = EnterKeyViewModel.class)
@Instrumented
public final class EnterKeyViewModelModule {
    private EnterKeyViewModelModule() {
    }

    @Module
    @Instrumented
    @InstallIn(d4.f.class)
    public static abstract class EnterKeyViewModelBindingModule {
        private EnterKeyViewModelBindingModule() {
        }

        /**
         * Puts EnterKeyViewModel into Hilt's view model map under its class key.
         */
        @Binds
        @z4.d
        @z4.f(EnterKeyViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(EnterKeyViewModel enterKeyViewModel);
    }

    @Instrumented
    @InstallIn(d4.b.class)
    @Module
    public static final class EnterKeyKeySetModule {
        private EnterKeyKeySetModule() {
        }

        @Provides
        @z4.d
        @z4.f(EnterKeyViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            // This entry lists the class in the key set. Without it the default factory would not
            // treat the class as a Hilt view model.
            return true;
        }
    }
}
