/*
 * Registers ManualAuthEnterCodeViewModel with Hilt through two nested modules. One binds it into
 * the view model map within ViewModelComponent; the other adds a true key-set entry within
 * ActivityRetainedComponent. Both use the same lazy class key.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthEnterCodeViewModel.class)
@Instrumented
public final class EnterKeyViewModelModule {
    /**
     * Container only; the private constructor blocks instantiation.
     */
    private EnterKeyViewModelModule() {
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class EnterKeyViewModelBindingModule {
        private EnterKeyViewModelBindingModule() {
        }

        /**
         * Puts ManualAuthEnterCodeViewModel into Hilt's view model map under its class key.
         */
        @Binds
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(ManualAuthEnterCodeViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(ManualAuthEnterCodeViewModel enterKeyViewModel);
    }

    @Instrumented
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    @Module
    public static final class EnterKeyKeySetModule {
        private EnterKeyKeySetModule() {
        }

        /**
         * EnterKeyKeySetProvider.isKeySetEnabled() reads this method directly, so a change here
         * reaches both.
         */
        @Provides
        @dagger.multibindings.IntoMap
        @dagger.multibindings.LazyClassKey(ManualAuthEnterCodeViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provideEnabled() {
            return true;
        }
    }
}
