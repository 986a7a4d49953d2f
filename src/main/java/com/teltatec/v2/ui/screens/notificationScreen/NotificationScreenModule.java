/*
 * Registers NotificationViewModel with Hilt's view model support in two places. The binding module
 * puts it into the view model map of the view model component, and the flag module adds its class
 * key to the key set in the activity retained component. Both entries use the same lazy class key,
 * so the Hilt factory can tell that this view model is managed by Hilt and then create it from the
 * map.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.multibindings.IntoMap;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(topLevelClass = NotificationViewModel.class)
public final class NotificationScreenModule {
    /**
     * Private constructor; the class only groups the two nested modules.
     */
    private NotificationScreenModule() {
    }

    @Module
    @Instrumented
    @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @IntoMap
        @HiltViewModelMap
        @dagger.multibindings.LazyClassKey(NotificationViewModel.class)
        @Binds
        public abstract ViewModel bindViewModel(NotificationViewModel notificationViewModel);
    }

    @Instrumented
    @Module
    @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class ViewModelFlagModule {
        private ViewModelFlagModule() {
        }

        @dagger.multibindings.LazyClassKey(NotificationViewModel.class)
        @HiltViewModelMap.KeySet
        @IntoMap
        @Provides
        public static boolean provideViewModelFlag() {
            return true;
        }
    }
}
